/*
 * Connects AboutActivity's fields and clicks to its layout through ButterKnife. bind finds each
 * view by resource id in the source, casts it to the field's type and stores it on the target. The
 * two item rows also get click listeners that pass the click to the target's onClick. unbind sets
 * the same five fields back to null, so the activity must not use them after unbinding.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only names the field in the error ButterKnife reports when this
        // id is missing from the layout.
        view = (View) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_versionName, "field 'mTv_versionName'");
        target.mTv_versionName = (TextView) finder.castView(view, R.id.tv_versionName, "field 'mTv_versionName'");
        view = (View) finder.findRequiredView(source, R.id.tv_updatetime, "field 'mTv_updatetime'");
        target.mTv_updatetime = (TextView) finder.castView(view, R.id.tv_updatetime, "field 'mTv_updatetime'");
        // This view is both stored in item_version and given a listener, so the same reference is
        // reused on the next lines.
        view = (View) finder.findRequiredView(source, R.id.item_version_detection, "field 'item_version' and method 'onClick'");
        target.item_version = (LinearLayout) finder.castView(view, R.id.item_version_detection, "field 'item_version'");
        // DebouncingOnClickListener filters out quick repeated taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both rows call the same onClick, which has to tell them apart by the clicked
                // view's id.
                target.onClick(p0);


            }
        });
        view = (View) finder.findRequiredView(source, R.id.item_version_help, "field 'itemVersionHelp' and method 'onClick'");
        target.itemVersionHelp = (LinearLayout) finder.castView(view, R.id.item_version_help, "field 'itemVersionHelp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners stay attached to the views.
        target.mCommonTopBar = null;
        target.mTv_versionName = null;
        target.mTv_updatetime = null;
        target.item_version = null;
        target.itemVersionHelp = null;
    }
}
