/*
 * Connects OfflineRecoveryPageAdapter.ViewHolder to its row. The constructor finds the name,
 * phone, address, time and price text views in the source view and assigns them, and unbind sets
 * them back to null. ButterKnife.bind in the holder's constructor reaches this class through the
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

public class OfflineRecoveryPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfflineRecoveryPageAdapter.ViewHolder target;

  @UiThread
  public OfflineRecoveryPageAdapter$ViewHolder_ViewBinding(OfflineRecoveryPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view that is not a TextView fails with an
    // error naming the field.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineRecoveryPageAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.tv_time = null;
    target.tv_price = null;
  }
}
