/*
 * Connects MineFragment's widget fields and click handling to the inflated view. bind runs once
 * per view. It finds each required view by id, casts it to the field's declared type, and stores
 * it on the target. For three ids it also attaches a listener that forwards the click to
 * target.onClick, which tells them apart by view id. unbind clears the eight view fields so the
 * fragment no longer references the old views.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.view.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, and the quoted description names the
   * field or method in that error. The single local view is reused for each lookup, so each
   * listener must be attached before the next assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imagehead, "field 'imagehead'");
    target.imagehead = finder.castView(view, R.id.imagehead, "field 'imagehead'");
    view = finder.findRequiredView(source, R.id.fragment_mine_name, "field 'fragment_mine_name'");
    target.fragment_mine_name = finder.castView(view, R.id.fragment_mine_name, "field 'fragment_mine_name'");
    view = finder.findRequiredView(source, R.id.tv_mac, "field 'tv_mac'");
    target.tv_mac = finder.castView(view, R.id.tv_mac, "field 'tv_mac'");
    view = finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    target.tv_battery_percent = finder.castView(view, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    // This view is both stored in a field and made clickable, which is why its description
    // mentions the field and the onClick method.
    view = finder.findRequiredView(source, R.id.tv_disconnect_band, "field 'tv_disconnect_band' and method 'onClick'");
    target.tv_disconnect_band = finder.castView(view, R.id.tv_disconnect_band, "field 'tv_disconnect_band'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled. This keeps a double tap from opening two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_battery_percent, "field 'iv_battery_percent'");
    target.iv_battery_percent = finder.castView(view, R.id.iv_battery_percent, "field 'iv_battery_percent'");
    view = finder.findRequiredView(source, R.id.mine_linearlayout, "field 'mine_linearlayout'");
    target.mine_linearlayout = finder.castView(view, R.id.mine_linearlayout, "field 'mine_linearlayout'");
    view = finder.findRequiredView(source, R.id.mine_gridview, "field 'mine_gridview'");
    target.mine_gridview = finder.castView(view, R.id.mine_gridview, "field 'mine_gridview'");
    // mine_iv_right and mine_iv_qr are only wired for clicks and kept in no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.mine_iv_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_iv_qr, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.imagehead = null;
    target.fragment_mine_name = null;
    target.tv_mac = null;
    target.tv_battery_percent = null;
    target.tv_disconnect_band = null;
    target.iv_battery_percent = null;
    target.mine_linearlayout = null;
    target.mine_gridview = null;
  }
}
