/*
 * Wires AlbumItemActivity's views. bind stores the root, pager, counter, the two bars and the
 * delete and share texts in target fields after a required-view lookup and cast. Delete, share,
 * back and take-photo each get a debounced listener that forwards to target.onClick. Back and
 * take-photo get only a listener, so they have no field. unbind clears the seven stored fields.
 */
package com.quavovik.zhukeyunfu.ui.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;

public class AlbumItemActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.camera.AlbumItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // root is kept as a plain View with no cast. The activity passes it to the share call.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.albumviewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.albumviewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.photo_count, "field 'mCountView'");
    target.mCountView = finder.castView(view, R.id.photo_count, "field 'mCountView'");
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rl_topbar'");
    target.rl_topbar = finder.castView(view, R.id.rl_topbar, "field 'rl_topbar'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back has no field. The lookup still fails if the id is missing, so the layout must contain
    // it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Take-photo is bound the same way as back, with only a listener. onClick handles these two
    // ids together.
    view = finder.findRequiredView(source, R.id.btn_take_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set above stay on the views. Only the field references are cleared.
    target.root = null;
    target.mViewPager = null;
    target.mCountView = null;
    target.rl_topbar = null;
    target.ll_bottom = null;
    target.tv_delete = null;
    target.tv_share = null;
  }
}
