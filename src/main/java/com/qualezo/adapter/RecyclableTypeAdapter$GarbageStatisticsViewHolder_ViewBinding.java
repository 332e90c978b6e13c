/*
 * Finds the name, count, weight and price TextViews of a recyclable-type row by id in the source
 * view and writes them into the holder. `unbind` clears the four fields and the stored target. A
 * second `unbind` throws `IllegalStateException`, because `target` is already null.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecyclableTypeAdapter$GarbageStatisticsViewHolder_ViewBinding implements Unbinder {
  private RecyclableTypeAdapter.GarbageStatisticsViewHolder target;

  @UiThread
  public RecyclableTypeAdapter$GarbageStatisticsViewHolder_ViewBinding(RecyclableTypeAdapter.GarbageStatisticsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or is not a `TextView`. The
    // quoted field name appears in that error.
    target.tv_garbage_name = Utils.findRequiredViewAsType(source, R.id.tv_garbage_name, "field 'tv_garbage_name'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclableTypeAdapter.GarbageStatisticsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_garbage_name = null;
    target.tv_number = null;
    target.tv_weight = null;
    target.tvPrice = null;
  }
}
