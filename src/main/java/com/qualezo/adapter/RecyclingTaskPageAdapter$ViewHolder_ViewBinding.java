/*
 * Connects each view field of the recycling task row holder to its view in the inflated row
 * layout, and later releases them. The constructor looks up every field by resource id under the
 * given source view and stores the holder. unbind clears the stored holder and then nulls every
 * field it filled, so binding must come before unbinding, and unbinding can happen only once.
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

/**
 * ButterKnife.bind finds a binding class by the holder's class name; this one serves
 * RecyclingTaskPageAdapter.ViewHolder.
 */
public class RecyclingTaskPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private RecyclingTaskPageAdapter.ViewHolder target;

  @UiThread
  public RecyclingTaskPageAdapter$ViewHolder_ViewBinding(RecyclingTaskPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup takes the view with the given id under source and casts it to the stated type. A
    // missing id, or a view of another type, raises an exception whose message names the field, so
    // the row layout must contain all twenty ids listed here.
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
    target.ll_daichuli = Utils.findRequiredViewAsType(source, R.id.ll_daichuli, "field 'll_daichuli'", LinearLayout.class);
    target.ll_yiwancheng = Utils.findRequiredViewAsType(source, R.id.ll_yiwancheng, "field 'll_yiwancheng'", LinearLayout.class);
    target.rl_order_status = Utils.findRequiredViewAsType(source, R.id.rl_order_status, "field 'rl_order_status'", RelativeLayout.class);
    target.iv_creator_type = Utils.findRequiredViewAsType(source, R.id.iv_creator_type, "field 'iv_creator_type'", ImageView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.ll_cancel_way = Utils.findRequiredViewAsType(source, R.id.ll_cancel_way, "field 'll_cancel_way'", LinearLayout.class);
    target.tv_cancel_way = Utils.findRequiredViewAsType(source, R.id.tv_cancel_way, "field 'tv_cancel_way'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy and clears the field before nulling the views, so a second call finds
    // null and throws instead of silently doing nothing.
    RecyclingTaskPageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the row views be released even if the holder object lives on;
    // after this, any access to these fields from the adapter would hit null.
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
    target.ll_item = null;
    target.ll_cancel_way = null;
    target.tv_cancel_way = null;
  }
}
