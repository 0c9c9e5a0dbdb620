/*
 * Copies views from the MapShowActivity layout into the activity's fields and clears them again.
 * bind does a required lookup for each of the eight IDs on the source, which ButterKnife fails
 * with an error naming the field when the ID is absent, then casts the view to the field's type.
 * unbind sets the same eight fields to null so the activity stops holding its views.
 */
package com.quavovik.zhukeyunfu.ui.run;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class MapShowActivity$$ViewBinder<T extends MapShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time_info, "field 'tv_time_info'");
    target.tv_time_info = finder.castView(view, R.id.tv_time_info, "field 'tv_time_info'");
    view = finder.findRequiredView(source, R.id.ll_sport_info, "field 'll_sport_info'");
    target.ll_sport_info = finder.castView(view, R.id.ll_sport_info, "field 'll_sport_info'");
    view = finder.findRequiredView(source, R.id.tv_distance3, "field 'tv_distance3'");
    target.tv_distance3 = finder.castView(view, R.id.tv_distance3, "field 'tv_distance3'");
    view = finder.findRequiredView(source, R.id.tv_time3, "field 'tv_time3'");
    target.tv_time3 = finder.castView(view, R.id.tv_time3, "field 'tv_time3'");
    view = finder.findRequiredView(source, R.id.tv_speed3, "field 'tv_speed3'");
    target.tv_speed3 = finder.castView(view, R.id.tv_speed3, "field 'tv_speed3'");
    view = finder.findRequiredView(source, R.id.tv_expend, "field 'tv_expend'");
    target.tv_expend = finder.castView(view, R.id.tv_expend, "field 'tv_expend'");
    view = finder.findRequiredView(source, R.id.tv_km2, "field 'tv_km2'");
    target.tv_km2 = finder.castView(view, R.id.tv_km2, "field 'tv_km2'");
    // The field name mCommonTopBar differs from the ID name, so this description string is what
    // appears in a lookup or cast error.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
  }

  @Override public void unbind(T target) {
    target.tv_time_info = null;
    target.ll_sport_info = null;
    target.tv_distance3 = null;
    target.tv_time3 = null;
    target.tv_speed3 = null;
    target.tv_expend = null;
    target.tv_km2 = null;
    target.mCommonTopBar = null;
  }
}
