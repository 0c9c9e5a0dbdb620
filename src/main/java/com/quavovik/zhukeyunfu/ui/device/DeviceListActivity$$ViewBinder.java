/*
 * Fills the device-list activity's eight view fields from its layout and clears them again. bind
 * looks up each view by resource id and casts it to the field's type, so a layout that lacks one
 * of these ids or gives it another widget type fails here rather than later. The quoted field text
 * names the field in such a failure. unbind sets the same eight fields back to null, so the
 * activity no longer holds its views after it is torn down.
 */
package com.quavovik.zhukeyunfu.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;
import com.het.comres.widget.CommonTopBar;

public class DeviceListActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.device.DeviceListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found and then cast, in a fixed order; the first missing or mistyped view stops
   * the binding, and every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_linkinga, "field 'll_linkinga'");
    target.ll_linkinga = (LinearLayout) finder.castView(view, R.id.ll_linkinga, "field 'll_linkinga'");
    view = finder.findRequiredView(source, R.id.ll_linkingb, "field 'll_linkingb'");
    target.ll_linkingb = (LinearLayout) finder.castView(view, R.id.ll_linkingb, "field 'll_linkingb'");
    view = finder.findRequiredView(source, R.id.devicelist_iv_band, "field 'devicelist_iv_band'");
    target.devicelist_iv_band = (ImageView) finder.castView(view, R.id.devicelist_iv_band, "field 'devicelist_iv_band'");
    view = finder.findRequiredView(source, R.id.tv_device_hint, "field 'mTv_device_hint'");
    target.mTv_device_hint = (TextView) finder.castView(view, R.id.tv_device_hint, "field 'mTv_device_hint'");
    view = finder.findRequiredView(source, R.id.lv_devices, "field 'mLv_devices'");
    target.mLv_devices = (ListView) finder.castView(view, R.id.lv_devices, "field 'mLv_devices'");
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) finder.castView(view, R.id.common_top_bar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.tv_nofind_device, "field 'tv_nofind_device'");
    target.tv_nofind_device = (TextView) finder.castView(view, R.id.tv_nofind_device, "field 'tv_nofind_device'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = (TextView) finder.castView(view, R.id.tv_search, "field 'tv_search'");
  }

  /**
   * Nulls exactly the fields bind set; code that runs later must check these fields for null
   * before using them.
   */
  @Override public void unbind(T target) {
    target.ll_linkinga = null;
    target.ll_linkingb = null;
    target.devicelist_iv_band = null;
    target.mTv_device_hint = null;
    target.mLv_devices = null;
    target.mCommonTopBar = null;
    target.tv_nofind_device = null;
    target.tv_search = null;
  }
}
