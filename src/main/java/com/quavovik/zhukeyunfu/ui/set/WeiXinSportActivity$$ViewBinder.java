/*
 * Attaches the four views a WeiXinSportActivity uses for its QR code screen (top bar, progress
 * text, image and hint) and detaches them again. bind requires each id to be present in the layout
 * and cast to its field's type, and unbind nulls the same four fields.
 */
package com.quavovik.zhukeyunfu.ui.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class WeiXinSportActivity$$ViewBinder<T extends WeiXinSportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The top bar field here is named mCommonTopBar, unlike commonTopBar on the suggestion screen,
    // so the quoted name must match this activity's own field.
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.tv_creating_qrcode, "field 'tv_creating_qrcode'");
    target.tv_creating_qrcode = finder.castView(view, R.id.tv_creating_qrcode, "field 'tv_creating_qrcode'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
    target.iv_qrcode = finder.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
  }

  @Override public void unbind(T target) {
    target.mCommonTopBar = null;
    target.tv_creating_qrcode = null;
    target.iv_qrcode = null;
    target.tv_hint = null;
  }
}
