/*
 * Fills a recycling-type list row holder with its name, weight, price and delete text views from
 * the row's root view. There are no click listeners here, so unbind() only clears the fields, and
 * it throws if called twice.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class AddRecyclingTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddRecyclingTypeListAdapter.ViewHolder target;

  @UiThread
  public AddRecyclingTypeListAdapter$ViewHolder_ViewBinding(AddRecyclingTypeListAdapter.ViewHolder target,
      View source) {
    // source is the row's item view, so the ids are looked up inside that row only.
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or is not
    // a TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRecyclingTypeListAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views.
    target.tv_name = null;
    target.tv_weight = null;
    target.tv_price = null;
    target.tv_delete = null;
  }
}
