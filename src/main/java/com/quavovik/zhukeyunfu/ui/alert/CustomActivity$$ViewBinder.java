/*
 * Connects CustomActivity's back icon and seven weekday rows to its fields, and sends every tap to
 * its one onClick handler. bind finds each view by id in the source and stores it in the matching
 * field. It then attaches a listener that passes the tapped view along, so onClick tells the rows
 * apart by id. unbind clears the same eight fields but leaves the listeners on the views.
 */
package com.quavovik.zhukeyunfu.ui.alert;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.ui.widget.ItemRelativeLayout;

public class CustomActivity$$ViewBinder<T extends com.quavovik.zhukeyunfu.ui.alert.CustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each block must attach its listener before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView throws, quoting this description, if the id is absent from source. A layout
    // missing any of these ids therefore fails at bind time rather than later through a null
    // field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    // castView casts to the field's declared type and names the field in its error if the view is
    // of another type.
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has completed a pass after the first. A quick double tap on back therefore does not compute
    // and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The seven weekday rows are bound in the same way as back and all share the one onClick,
    // which branches on the row id.
    view = finder.findRequiredView(source, R.id.ir_sunday, "field 'ir_sunday' and method 'onClick'");
    target.ir_sunday = finder.castView(view, R.id.ir_sunday, "field 'ir_sunday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_monday, "field 'ir_monday' and method 'onClick'");
    target.ir_monday = finder.castView(view, R.id.ir_monday, "field 'ir_monday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_tuesday, "field 'ir_tuesday' and method 'onClick'");
    target.ir_tuesday = finder.castView(view, R.id.ir_tuesday, "field 'ir_tuesday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_wednesday, "field 'ir_wednesday' and method 'onClick'");
    target.ir_wednesday = finder.castView(view, R.id.ir_wednesday, "field 'ir_wednesday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_thursday, "field 'ir_thursday' and method 'onClick'");
    target.ir_thursday = finder.castView(view, R.id.ir_thursday, "field 'ir_thursday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_friday, "field 'ir_friday' and method 'onClick'");
    target.ir_friday = finder.castView(view, R.id.ir_friday, "field 'ir_friday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_saturday, "field 'ir_saturday' and method 'onClick'");
    target.ir_saturday = finder.castView(view, R.id.ir_saturday, "field 'ir_saturday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped, so the target no longer holds these views. The views
    // keep their click listeners.
    target.iv_back = null;
    target.ir_sunday = null;
    target.ir_monday = null;
    target.ir_tuesday = null;
    target.ir_wednesday = null;
    target.ir_thursday = null;
    target.ir_friday = null;
    target.ir_saturday = null;
  }
}
