/*
 * Binds the run-history row holder to its layout. bind looks up each of nine views by id in the
 * source, casts it to the type of the matching holder field and stores it there. unbind sets the
 * same nine fields back to null.
 */
package com.quavovik.zhukeyunfu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class RunHistoryAdadpter$ViewHolder$$ViewBinder<T extends RunHistoryAdadpter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing. The quoted field
    // name is used to describe the view in that failure.
    view = finder.findRequiredView(source, R.id.tv_time_month, "field 'tvTimeMonth'");
    // castView converts the found view to the declared type of the target field, such as TextView
    // or ImageView, and uses the same id and text to report a mismatch.
    target.tvTimeMonth = finder.castView(view, R.id.tv_time_month, "field 'tvTimeMonth'");
    view = finder.findRequiredView(source, R.id.tv_time_day, "field 'tvTimeDay'");
    target.tvTimeDay = finder.castView(view, R.id.tv_time_day, "field 'tvTimeDay'");
    view = finder.findRequiredView(source, R.id.tv_time_hour, "field 'tvTimeHour'");
    target.tvTimeHour = finder.castView(view, R.id.tv_time_hour, "field 'tvTimeHour'");
    view = finder.findRequiredView(source, R.id.iv_ok, "field 'ivOk'");
    target.ivOk = finder.castView(view, R.id.iv_ok, "field 'ivOk'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = finder.castView(view, R.id.tv_length, "field 'tvLength'");
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tvKm'");
    target.tvKm = finder.castView(view, R.id.tv_km, "field 'tvKm'");
    view = finder.findRequiredView(source, R.id.tv_outtime, "field 'tvOuttime'");
    target.tvOuttime = finder.castView(view, R.id.tv_outtime, "field 'tvOuttime'");
    view = finder.findRequiredView(source, R.id.tv_kcal, "field 'tvKcal'");
    target.tvKcal = finder.castView(view, R.id.tv_kcal, "field 'tvKcal'");
    view = finder.findRequiredView(source, R.id.tv_k, "field 'tvK'");
    target.tvK = finder.castView(view, R.id.tv_k, "field 'tvK'");
  }

  /**
   * Must clear exactly the fields that bind sets, so that the holder no longer keeps references to
   * the row's views.
   */
  @Override
  public void unbind(T target) {
    target.tvTimeMonth = null;
    target.tvTimeDay = null;
    target.tvTimeHour = null;
    target.ivOk = null;
    target.tvLength = null;
    target.tvKm = null;
    target.tvOuttime = null;
    target.tvKcal = null;
    target.tvK = null;
  }
}
