/*
 * Looks up the four text views of a statistics row inside a given view and stores them in the
 * holder's fields, then clears those fields again on unbind. The constructor has to run before
 * unbind. A second unbind throws, because the first one has already set the target reference to
 * null.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class GarbageStatisticsAdapter$GarbageStatisticsViewHolder_ViewBinding implements Unbinder {
  private GarbageStatisticsAdapter.GarbageStatisticsViewHolder target;

  @UiThread
  public GarbageStatisticsAdapter$GarbageStatisticsViewHolder_ViewBinding(GarbageStatisticsAdapter.GarbageStatisticsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if no view with this id exists under source. The quoted string names the
    // field in that error.
    target.tv_garbage_name = Utils.findRequiredViewAsType(source, R.id.tv_garbage_name, "field 'tv_garbage_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_unit_price = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tv_unit_price'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GarbageStatisticsAdapter.GarbageStatisticsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_garbage_name = null;
    target.tv_weight = null;
    target.tv_unit_price = null;
    target.tvPrice = null;
  }
}
