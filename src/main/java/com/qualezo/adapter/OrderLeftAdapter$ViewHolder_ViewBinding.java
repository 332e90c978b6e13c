/*
 * Connects OrderLeftAdapter.ViewHolder to its row by finding the required tv_name text view, and
 * clears it on unbind. ButterKnife.bind in the holder's constructor reaches this class through the
 * holder's class name plus _ViewBinding.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class OrderLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderLeftAdapter.ViewHolder target;

  @UiThread
  public OrderLeftAdapter$ViewHolder_ViewBinding(OrderLeftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLeftAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
