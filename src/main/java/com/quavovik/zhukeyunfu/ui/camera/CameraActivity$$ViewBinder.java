/*
 * Connects a CameraActivity to its layout. bind looks up each view by id and stores five of them
 * in the activity's fields. It also routes clicks on five views to the activity's single onClick,
 * which branches on the view id. unbind clears those five fields but leaves the click listeners on
 * the views. bind must run after the activity's content view is set, because every lookup is made
 * against it.
 */
package com.quavovik.zhukeyunfu.ui.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class CameraActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.camera.CameraActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so a
    // layout missing any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.flashBtn, "field 'flashBtn' and method 'onClick'");
    target.flashBtn = finder.castView(view, R.id.flashBtn, "field 'flashBtn'");
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_thumbnail, "field 'mThumbView' and method 'onClick'");
    target.mThumbView = finder.castView(view, R.id.btn_thumbnail, "field 'mThumbView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.camera_library, "field 'camera_library'");
    target.camera_library = finder.castView(view, R.id.camera_library, "field 'camera_library'");
    view = finder.findRequiredView(source, R.id.btn_takephoto, "field 'btn_takephoto' and method 'onClick'");
    target.btn_takephoto = finder.castView(view, R.id.btn_takephoto, "field 'btn_takephoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // camera_flip and iv_back get only a click listener, with no field, because the activity
    // declares no fields for them.
    view = finder.findRequiredView(source, R.id.camera_flip, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
    target.flashBtn = null;
    target.mThumbView = null;
    target.camera_library = null;
    target.btn_takephoto = null;
  }
}
