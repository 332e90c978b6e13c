/*
 * Connects OrderRightAdapter.ViewHolder to its row. The constructor finds the image view and the
 * name and price text views in the source view and stores them, and unbind sets them to null.
 * ButterKnife.bind in the holder's constructor reaches this class through the holder's class name
 * plus _ViewBinding.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class OrderRightAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderRightAdapter.ViewHolder target;

  @UiThread
  public OrderRightAdapter$ViewHolder_ViewBinding(OrderRightAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups fail with an error naming the field when an id is absent or belongs to
    // another view type.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRightAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.tv_name = null;
    target.tv_price = null;
  }
}
