/*
 * Connects BluetoothDevicedapter.ViewHolder to its layout. The constructor finds the name, connect
 * and delete text views in the source view and stores them in the holder, and unbind clears them
 * again. ButterKnife.bind in the holder's constructor reaches this class through the holder's
 * class name followed by _ViewBinding.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class BluetoothDevicedapter$ViewHolder_ViewBinding implements Unbinder {
  private BluetoothDevicedapter.ViewHolder target;

  @UiThread
  public BluetoothDevicedapter$ViewHolder_ViewBinding(BluetoothDevicedapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // is not a TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_connect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tv_connect'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothDevicedapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_connect = null;
    target.tv_delete = null;
  }
}
