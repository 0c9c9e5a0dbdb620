/*
 * Connects an activity's view fields to its layout: bind looks up each view by its resource id in
 * the given source, casts it to the field's declared type and assigns it straight onto the target,
 * and unbind clears the same thirteen fields. These assignments reach the activity's
 * package-private fields directly, so those fields and this class must stay in the same package.
 * bind must run after the layout exists, and both methods must list the same fields, or a view
 * would stay referenced after unbinding.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class DisturbanceModelOrSedentarinessFenvetixActivity$$ViewBinder<T extends DisturbanceModelOrSedentarinessFenvetixActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair follows one pattern. findRequiredView fails when the id is absent from source, and
   * its error uses the quoted field description. castView then narrows the View to the field's
   * type, which is CommonTopBar, CheckBox or EditText. Renaming a layout id means changing both
   * the id and the matching field description here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.checkBox1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.checkBox1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.checkBox2, "field 'checkBox2'");
    target.checkBox2 = finder.castView(view, R.id.checkBox2, "field 'checkBox2'");
    view = finder.findRequiredView(source, R.id.checkBox3, "field 'checkBox3'");
    target.checkBox3 = finder.castView(view, R.id.checkBox3, "field 'checkBox3'");
    view = finder.findRequiredView(source, R.id.checkBox4, "field 'checkBox4'");
    target.checkBox4 = finder.castView(view, R.id.checkBox4, "field 'checkBox4'");
    view = finder.findRequiredView(source, R.id.checkBox5, "field 'checkBox5'");
    target.checkBox5 = finder.castView(view, R.id.checkBox5, "field 'checkBox5'");
    view = finder.findRequiredView(source, R.id.checkBox6, "field 'checkBox6'");
    target.checkBox6 = finder.castView(view, R.id.checkBox6, "field 'checkBox6'");
    view = finder.findRequiredView(source, R.id.checkBox7, "field 'checkBox7'");
    target.checkBox7 = finder.castView(view, R.id.checkBox7, "field 'checkBox7'");
    view = finder.findRequiredView(source, R.id.start_time_et, "field 'startTimeET'");
    target.startTimeET = finder.castView(view, R.id.start_time_et, "field 'startTimeET'");
    view = finder.findRequiredView(source, R.id.end_time_et, "field 'endTimeET'");
    target.endTimeET = finder.castView(view, R.id.end_time_et, "field 'endTimeET'");
    view = finder.findRequiredView(source, R.id.interval_et, "field 'intervalET'");
    target.intervalET = finder.castView(view, R.id.interval_et, "field 'intervalET'");
    view = finder.findRequiredView(source, R.id.start_time_et1, "field 'startTimeET1'");
    target.startTimeET1 = finder.castView(view, R.id.start_time_et1, "field 'startTimeET1'");
    view = finder.findRequiredView(source, R.id.end_time_et1, "field 'endTimeET1'");
    target.endTimeET1 = finder.castView(view, R.id.end_time_et1, "field 'endTimeET1'");
  }

  /**
   * Nulls each bound field so the activity stops holding its views after unbinding; the layout
   * itself is left alone.
   */
  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.checkBox4 = null;
    target.checkBox5 = null;
    target.checkBox6 = null;
    target.checkBox7 = null;
    target.startTimeET = null;
    target.endTimeET = null;
    target.intervalET = null;
    target.startTimeET1 = null;
    target.endTimeET1 = null;
  }
}
