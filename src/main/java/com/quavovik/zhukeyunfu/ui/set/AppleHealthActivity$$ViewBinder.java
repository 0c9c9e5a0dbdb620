/*
 * Binds AppleHealthActivity's only bound field: bind finds the required common_top_bar view and
 * casts it to CommonTopBar, and unbind sets that field back to null.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class AppleHealthActivity$$ViewBinder<T extends AppleHealthActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
        target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    }

    @Override
    public void unbind(T target) {
        target.mCommonTopBar = null;
    }
}
