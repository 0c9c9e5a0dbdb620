/*
 * Binds the views of UserInfoActivity's layout to its fields and sends their clicks to its
 * onClick. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target. For the clickable rows it also attaches a debouncing listener that passes the
 * clicked view to target.onClick, which picks the action by view id. unbind clears every field
 * that bind set. The activity's initView reads these fields, so bind has to run before it.
 */
package com.quavovik.zhukeyunfu.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

/**
 * The type parameter lets the same binder fill any subclass of UserInfoActivity, because it only
 * touches fields declared in that class.
 */
public class UserInfoActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.user.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each listener below is attached to the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.item_userinfo_birthday, "field 'mLayoutBirthday' and method 'onClick'");
    target.mLayoutBirthday = finder.castView(view, R.id.item_userinfo_birthday, "field 'mLayoutBirthday'");
    // ButterKnife's DebouncingOnClickListener drops further clicks on bound views until the main
    // thread's queue has moved on, which keeps a double tap from opening two dialogs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        // Every listener here forwards to the same onClick, which switches on v.getId() to decide
        // what the click does.
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_weight, "field 'mLayoutWeight' and method 'onClick'");
    target.mLayoutWeight = finder.castView(view, R.id.item_userinfo_weight, "field 'mLayoutWeight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_height, "field 'mLayoutHeight' and method 'onClick'");
    target.mLayoutHeight = finder.castView(view, R.id.item_userinfo_height, "field 'mLayoutHeight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    // The sex and hand container rows get listeners too, but onClick has no case for their ids, so
    // those clicks reach its default branch and do nothing.
    view = finder.findRequiredView(source, R.id.item_sex, "field 'mItemSex' and method 'onClick'");
    target.mItemSex = finder.castView(view, R.id.item_sex, "field 'mItemSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_hands, "field 'mItemHands' and method 'onClick'");
    target.mItemHands = finder.castView(view, R.id.item_hands, "field 'mItemHands'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    // The two sex options and the two hand options each end in onClick, which calls setSex or
    // setHands with 1 or 2.
    view = finder.findRequiredView(source, R.id.item_sex_man, "field 'mCheckboxMan' and method 'onClick'");
    target.mCheckboxMan = finder.castView(view, R.id.item_sex_man, "field 'mCheckboxMan'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_sex_woman, "field 'mCheckboxWoman' and method 'onClick'");
    target.mCheckboxWoman = finder.castView(view, R.id.item_sex_woman, "field 'mCheckboxWoman'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_hands_right, "field 'mRightHand' and method 'onClick'");
    target.mRightHand = finder.castView(view, R.id.item_hands_right, "field 'mRightHand'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_hands_left, "field 'mLeftHand' and method 'onClick'");
    target.mLeftHand = finder.castView(view, R.id.item_hands_left, "field 'mLeftHand'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    // The three unit switches get no click listener here; the activity attaches its own selection
    // listeners to sb_weight and sb_height in initView.
    view = finder.findRequiredView(source, R.id.sb_distance, "field 'sb_distance'");
    target.sb_distance = finder.castView(view, R.id.sb_distance, "field 'sb_distance'");
    view = finder.findRequiredView(source, R.id.sb_height, "field 'sb_height'");
    target.sb_height = finder.castView(view, R.id.sb_height, "field 'sb_height'");
    view = finder.findRequiredView(source, R.id.sb_weight, "field 'sb_weight'");
    target.sb_weight = finder.castView(view, R.id.sb_weight, "field 'sb_weight'");
    // The step-length, fall-asleep and wake-up rows open picker dialogs from onClick.
    view = finder.findRequiredView(source, R.id.item_step_length, "field 'mLayoutStepLength' and method 'onClick'");
    target.mLayoutStepLength = finder.castView(view, R.id.item_step_length, "field 'mLayoutStepLength'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_fall_asleep, "field 'mLayoutFallSleep' and method 'onClick'");
    target.mLayoutFallSleep = finder.castView(view, R.id.item_fall_asleep, "field 'mLayoutFallSleep'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_wake_up_time, "field 'mLayoutWakeUpTime' and method 'onClick'");
    target.mLayoutWakeUpTime = finder.castView(view, R.id.item_wake_up_time, "field 'mLayoutWakeUpTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    // The sleep-time container and the blood-pressure section are only shown or hidden by the
    // activity, so they need a field but no listener.
    view = finder.findRequiredView(source, R.id.ll_sleep_time_set, "field 'll_sleep_time_set'");
    target.ll_sleep_time_set = finder.castView(view, R.id.ll_sleep_time_set, "field 'll_sleep_time_set'");
    view = finder.findRequiredView(source, R.id.ll_bp, "field 'll_bp'");
    target.ll_bp = finder.castView(view, R.id.ll_bp, "field 'll_bp'");
    // A click on this row flips the blood-pressure reference switch in onClick.
    view = finder.findRequiredView(source, R.id.ir_bloodpress_reference, "field 'ir_bloodpress_reference' and method 'onClick'");
    target.ir_bloodpress_reference = finder.castView(view, R.id.ir_bloodpress_reference, "field 'ir_bloodpress_reference'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    // The systolic and diastolic rows open number pickers; the activity enables them only while
    // the reference switch is on.
    view = finder.findRequiredView(source, R.id.item_userinfo_systaltic_pressure, "field 'item_userinfo_systaltic_pressure' and method 'onClick'");
    target.item_userinfo_systaltic_pressure = finder.castView(view, R.id.item_userinfo_systaltic_pressure, "field 'item_userinfo_systaltic_pressure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_diastolic_pressure, "field 'item_userinfo_diastolic_pressure' and method 'onClick'");
    target.item_userinfo_diastolic_pressure = finder.castView(view, R.id.item_userinfo_diastolic_pressure, "field 'item_userinfo_diastolic_pressure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
          public void doClick(
            android.view.View v
          ) {
        target.onClick(v);
          }
      });
    // The tip text only has its color changed by the activity.
    view = finder.findRequiredView(source, R.id.tv_userinfo_tip, "field 'tv_userinfo_tip'");
    target.tv_userinfo_tip = finder.castView(view, R.id.tv_userinfo_tip, "field 'tv_userinfo_tip'");
  }

  @Override
  public void unbind(T target) {
    target.mCommonTopBar = null;
    target.mLayoutBirthday = null;
    target.mLayoutWeight = null;
    target.mLayoutHeight = null;
    target.mItemSex = null;
    target.mItemHands = null;
    target.mCheckboxMan = null;
    target.mCheckboxWoman = null;
    target.mRightHand = null;
    target.mLeftHand = null;
    target.sb_distance = null;
    target.sb_height = null;
    target.sb_weight = null;
    target.mLayoutStepLength = null;
    target.mLayoutFallSleep = null;
    target.mLayoutWakeUpTime = null;
    target.ll_sleep_time_set = null;
    target.ll_bp = null;
    target.ir_bloodpress_reference = null;
    target.item_userinfo_systaltic_pressure = null;
    target.item_userinfo_diastolic_pressure = null;
    target.tv_userinfo_tip = null;
  }
}
