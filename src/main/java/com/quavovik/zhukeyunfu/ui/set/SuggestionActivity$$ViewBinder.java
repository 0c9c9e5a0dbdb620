/*
 * Fills the view fields of a SuggestionActivity from its layout and clears them again. bind looks
 * up each of nine views by resource id with findRequiredView, which fails when the id is absent
 * from the layout. It then casts each view to its field's declared type through castView. The
 * quoted field names appear only in the error messages. unbind sets the same nine fields back to
 * null, so the activity stops holding on to its views.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class SuggestionActivity$$ViewBinder<T extends SuggestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All lookups share the single view local, and each field is set on its own, so the order of
    // these pairs does not change the result.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = finder.castView(view, R.id.common_top_bar, "field 'commonTopBar'");
    view = finder.findRequiredView(source, R.id.radio_Bracelet, "field 'radioBracelet'");
    target.radioBracelet = finder.castView(view, R.id.radio_Bracelet, "field 'radioBracelet'");
    view = finder.findRequiredView(source, R.id.radio_app_suggestion, "field 'radioAppSuggestion'");
    target.radioAppSuggestion = finder.castView(view, R.id.radio_app_suggestion, "field 'radioAppSuggestion'");
    view = finder.findRequiredView(source, R.id.radio_app_error, "field 'radioAppError'");
    target.radioAppError = finder.castView(view, R.id.radio_app_error, "field 'radioAppError'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.suggest_editext, "field 'suggestEditext'");
    target.suggestEditext = finder.castView(view, R.id.suggest_editext, "field 'suggestEditext'");
    view = finder.findRequiredView(source, R.id.content_empty, "field 'contentEmpty'");
    target.contentEmpty = finder.castView(view, R.id.content_empty, "field 'contentEmpty'");
    view = finder.findRequiredView(source, R.id.contact_edit, "field 'contactEdit'");
    target.contactEdit = finder.castView(view, R.id.contact_edit, "field 'contactEdit'");
  }

  /**
   * Must clear exactly the fields that bind set; a field added to bind without a matching null
   * here would keep its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.commonTopBar = null;
    target.radioBracelet = null;
    target.radioAppSuggestion = null;
    target.radioAppError = null;
    target.button2 = null;
    target.radioGroup = null;
    target.suggestEditext = null;
    target.contentEmpty = null;
    target.contactEdit = null;
  }
}
