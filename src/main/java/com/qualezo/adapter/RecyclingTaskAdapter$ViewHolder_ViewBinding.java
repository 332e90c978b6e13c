/*
 * Looks up the seventeen views of a recycling-task row by id and assigns them to the holder's
 * fields. There are thirteen TextViews, two LinearLayouts, one RelativeLayout and one ImageView.
 * `unbind` sets every one of those fields back to null and drops the target. Binding happens once
 * in the constructor. `unbind` may follow only once; after that, `target` is null and a further
 * call throws.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecyclingTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. A null value is how `unbind` detects that the
   * bindings were already cleared.
   */
  private RecyclingTaskAdapter.ViewHolder target;

  @UiThread
  public RecyclingTaskAdapter$ViewHolder_ViewBinding(RecyclingTaskAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw. The quoted field name
    // identifies which binding failed.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_rubbish_type = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_type, "field 'tv_rubbish_type'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_time_status = Utils.findRequiredViewAsType(source, R.id.tv_time_status, "field 'tv_time_status'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_order_receiving = Utils.findRequiredViewAsType(source, R.id.tv_order_receiving, "field 'tv_order_receiving'", TextView.class);
    target.tv_cancel_order = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
    target.tv_from_door = Utils.findRequiredViewAsType(source, R.id.tv_from_door, "field 'tv_from_door'", TextView.class);
    target.tv_since_send = Utils.findRequiredViewAsType(source, R.id.tv_since_send, "field 'tv_since_send'", TextView.class);
    target.tv_all_price = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tv_all_price'", TextView.class);
    // These lookups pass the layout classes, so the row's `ll_daichuli` and `ll_yiwancheng` must
    // be LinearLayouts and `rl_order_status` a RelativeLayout, or the cast check fails.
    target.ll_daichuli = Utils.findRequiredViewAsType(source, R.id.ll_daichuli, "field 'll_daichuli'", LinearLayout.class);
    target.ll_yiwancheng = Utils.findRequiredViewAsType(source, R.id.ll_yiwancheng, "field 'll_yiwancheng'", LinearLayout.class);
    target.rl_order_status = Utils.findRequiredViewAsType(source, R.id.rl_order_status, "field 'rl_order_status'", RelativeLayout.class);
    target.iv_creator_type = Utils.findRequiredViewAsType(source, R.id.iv_creator_type, "field 'iv_creator_type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclingTaskAdapter.ViewHolder target = this.target;
    // Reads the target before clearing it, so the field nulling below still has the holder to work
    // on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the holder's references to the row's views.
    target.tv_name = null;
    target.tv_weight = null;
    target.tv_phone = null;
    target.tv_rubbish_type = null;
    target.tv_address = null;
    target.tv_time_status = null;
    target.tv_date_time = null;
    target.tv_order_status = null;
    target.tv_order_receiving = null;
    target.tv_cancel_order = null;
    target.tv_from_door = null;
    target.tv_since_send = null;
    target.tv_all_price = null;
    target.ll_daichuli = null;
    target.ll_yiwancheng = null;
    target.rl_order_status = null;
    target.iv_creator_type = null;
  }
}
