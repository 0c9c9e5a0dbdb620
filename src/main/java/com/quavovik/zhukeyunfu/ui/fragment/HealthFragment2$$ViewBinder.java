/*
 * Binds the fragment's layout views into its fields and wires one click handler, as
 * ButterKnife.bind and ButterKnife.unbind require. bind looks up each view by resource id in the
 * source, casts it to the field's type and assigns it. It then attaches a debounced listener on
 * left_click that forwards to target.onClick. unbind clears the same eleven fields so the fragment
 * stops holding views. bind must run before any bound field is read, and after unbind those fields
 * are null.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeBloodOxygenView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeBloodPressureView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeHeartRateView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeSleepView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeStepCountView;
import com.quavovik.zhukeyunfu.ui.widget.view.home.HomeTiredView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.het.comres.widget.CommonTopBar;

public class HealthFragment2$$ViewBinder<T extends HealthFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted
    // description names the field in that error message.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    // castView checks the found view against the field's declared type, so a layout that puts a
    // different widget under this id fails here rather than at first use.
    target.mCommonTopBar = finder.<CommonTopBar>castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.home_step_count_view, "field 'home_step_count_view'");
    target.home_step_count_view = finder.<HomeStepCountView>castView(view, R.id.home_step_count_view, "field 'home_step_count_view'");
    view = finder.findRequiredView(source, R.id.home_sleep_view, "field 'home_sleep_view'");
    target.home_sleep_view = finder.<HomeSleepView>castView(view, R.id.home_sleep_view, "field 'home_sleep_view'");
    view = finder.findRequiredView(source, R.id.home_heart_rate_view, "field 'home_heart_rate_view'");
    target.home_heart_rate_view = finder.<HomeHeartRateView>castView(view, R.id.home_heart_rate_view, "field 'home_heart_rate_view'");
    view = finder.findRequiredView(source, R.id.home_blood_pressure_view, "field 'home_blood_pressure_view'");
    target.home_blood_pressure_view = finder.<HomeBloodPressureView>castView(view, R.id.home_blood_pressure_view, "field 'home_blood_pressure_view'");
    view = finder.findRequiredView(source, R.id.home_blood_oxygen_view, "field 'home_blood_oxygen_view'");
    target.home_blood_oxygen_view = finder.<HomeBloodOxygenView>castView(view, R.id.home_blood_oxygen_view, "field 'home_blood_oxygen_view'");
    view = finder.findRequiredView(source, R.id.home_tired_view, "field 'home_tired_view'");
    target.home_tired_view = finder.<HomeTiredView>castView(view, R.id.home_tired_view, "field 'home_tired_view'");
    view = finder.findRequiredView(source, R.id.ptrs, "field 'ptrs'");
    target.ptrs = finder.<PullToRefreshScrollView>castView(view, R.id.ptrs, "field 'ptrs'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_image, "field 'mPullToRefreshImage'");
    target.mPullToRefreshImage = finder.<ImageView>castView(view, R.id.pull_to_refresh_image, "field 'mPullToRefreshImage'");
    view = finder.findRequiredView(source, R.id.fl_r, "field 'fl_r'");
    target.fl_r = finder.<FrameLayout>castView(view, R.id.fl_r, "field 'fl_r'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // The plain View field needs no cast, so the found view is assigned directly.
    target.view = view;
    // The left_click view is looked up only to attach a listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.left_click, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // moved past the first, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind filled; HealthFragment2's GetDataTask checks ptrs for null to
    // detect that this has run.
    target.mCommonTopBar = null;
    target.home_step_count_view = null;
    target.home_sleep_view = null;
    target.home_heart_rate_view = null;
    target.home_blood_pressure_view = null;
    target.home_blood_oxygen_view = null;
    target.home_tired_view = null;
    target.ptrs = null;
    target.mPullToRefreshImage = null;
    target.fl_r = null;
    target.view = null;
  }
}
