/*
 * Connects ClockSettingActivity's annotated fields to views in its inflated layout and routes
 * clicks on the four repeat-option rows to its onClick. bind looks up each id through the Butter
 * Knife Finder, casts the view to the field's type and stores it, and unbind clears the same seven
 * fields. bind must run after the layout is set, since every lookup is required.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;

import com.quavovik.zhukeyunfu.R;

public class ClockSettingActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.ClockSettingActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder,
                     final T target, Object source) {
        // One View variable is reused for every lookup, and each step assigns it before it is
        // read.
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // lacking any of these ids stops binding here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.common_top_bar,
                "field 'mCommonTopBar'");
        target.mCommonTopBar = (com.het.comres.widget.CommonTopBar) finder
                .castView(view, R.id.common_top_bar,
                        "field 'mCommonTopBar'");

        view = finder.findRequiredView(source, R.id.hours,
                "field 'loopView_hour'");
        target.loopView_hour = (com.quavovik.zhukeyunfu.pickerview.LoopView) finder
                .castView(view, R.id.hours, "field 'loopView_hour'");

        view = finder.findRequiredView(source, R.id.mins, "field 'loopView_min'");
        target.loopView_min = (com.quavovik.zhukeyunfu.pickerview.LoopView)finder.castView(view, R.id.mins, "field 'loopView_min'");

        // For the four option rows the same view both fills a field and gets a click listener,
        // which is why these descriptions name both the field and the onClick method.
        view = finder.findRequiredView(source, R.id.ir_only_one_noti,
                "field 'ir_only_one_noti' and method 'onClick'");
        target.ir_only_one_noti = finder.castView(view, R.id.ir_only_one_noti,
                "field 'ir_only_one_noti'");
        ((View)view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops a click that follows another too quickly, so
                    // a fast double tap reaches onClick once. The clicked view is passed on so
                    // onClick can switch on its id.
                    @Override
                    public void doClick(android.view.View p0) {
                    target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.ir_every,
                "field 'ir_every' and method 'onClick'");
        target.ir_every = finder.castView(view, R.id.ir_every, "field 'ir_every'");
        ((View)view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ir_monday_to_friday,
                "field 'ir_monday_to_friday' and method 'onClick'");

        target.ir_monday_to_friday = finder.castView(view, R.id.ir_monday_to_friday,
                "field 'ir_monday_to_friday'");
        ((View)view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
        // The row with id il_custom fills the field ir_custom. The two names differ, and onClick
        // matches this row on R.id.il_custom.
        view = finder.findRequiredView(source, R.id.il_custom,
                "field 'ir_custom' and method 'onClick'");
        target.ir_custom = finder.castView(view, R.id.il_custom,
                "field 'ir_custom'");
        ((View)view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Drops the activity's references to the same seven views that bind filled.
        target.mCommonTopBar = null;
        target.loopView_hour = null;
        target.loopView_min = null;
        target.ir_only_one_noti = null;
        target.ir_every = null;
        target.ir_monday_to_friday = null;
        target.ir_custom = null;
    }
}
