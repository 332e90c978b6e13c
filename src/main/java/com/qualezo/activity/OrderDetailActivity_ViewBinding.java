/*
 * Binds OrderDetailActivity's view fields to the views in its layout and wires eight clickable
 * views to the activity's handlers. Six of them (tv_jiedan, tv_cancel_order, tv_from_door,
 * tv_since_send, tv_alter, tv_alter_name) are activity fields and call onClick(View). iv_back
 * calls the no-argument onClick(), and iv_home calls onHome(). The constructor finds and casts
 * every view under one root and keeps each clickable view in its own field. unbind uses those
 * fields to detach the listeners and then nulls every activity field. unbind can run only once.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

/**
 * Holds the activity plus one field per clickable view; a null target marks the binding as
 * cleared.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Each view field here holds one clickable view until unbind removes its listener. This one
   * holds tv_jiedan.
   */
  private View view2131231174;

  /**
   * Holds tv_cancel_order.
   */
  private View view2131231132;

  /**
   * Holds tv_from_door.
   */
  private View view2131231160;

  /**
   * Holds tv_since_send.
   */
  private View view2131231211;

  /**
   * Holds tv_alter.
   */
  private View view2131231126;

  /**
   * Holds tv_alter_name.
   */
  private View view2131231127;

  /**
   * Holds iv_back, whose listener calls the no-argument onClick.
   */
  private View view2131230842;

  /**
   * Holds iv_home, whose listener calls onHome.
   */
  private View view2131230845;

  /**
   * Looks views up from the window's decor view, so the content view must be set first; otherwise
   * the first required lookup throws.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.tv_creator_name = Utils.findRequiredViewAsType(source, R.id.tv_creator_name, "field 'tv_creator_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_district = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tv_district'", TextView.class);
    target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    target.tv_yugu_amount = Utils.findRequiredViewAsType(source, R.id.tv_yugu_amount, "field 'tv_yugu_amount'", TextView.class);
    target.tv_recycle_name = Utils.findRequiredViewAsType(source, R.id.tv_recycle_name, "field 'tv_recycle_name'", TextView.class);
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_paid_money = Utils.findRequiredViewAsType(source, R.id.tv_paid_money, "field 'tv_paid_money'", TextView.class);
    target.ll_recycling_task = Utils.findRequiredViewAsType(source, R.id.ll_recycling_task, "field 'll_recycling_task'", LinearLayout.class);
    target.ll_modify_weight = Utils.findRequiredViewAsType(source, R.id.ll_modify_weight, "field 'll_modify_weight'", LinearLayout.class);
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    target.rv_image2 = Utils.findRequiredViewAsType(source, R.id.rv_image2, "field 'rv_image2'", RecyclerView.class);
    target.rv_garbage_type = Utils.findRequiredViewAsType(source, R.id.rv_garbage_type, "field 'rv_garbage_type'", RecyclerView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    target.ll_img2 = Utils.findRequiredViewAsType(source, R.id.ll_img2, "field 'll_img2'", LinearLayout.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    // A view that is both a field and a click target is found once with findRequiredView and then
    // cast with castView. The same object goes into the activity field and into view2131231174.
    view = Utils.findRequiredView(source, R.id.tv_jiedan, "field 'tv_jiedan' and method 'onClick'");
    target.tv_jiedan = Utils.castView(view, R.id.tv_jiedan, "field 'tv_jiedan'", TextView.class);
    view2131231174 = view;
    // DebouncingOnClickListener ignores a click that comes before clicks are re-enabled on the
    // main thread. A quick double tap on tv_jiedan therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A plain field binding between the click bindings; the order of lookups does not affect the
    // result, since each one is independent.
    target.ll_dispose = Utils.findRequiredViewAsType(source, R.id.ll_dispose, "field 'll_dispose'", LinearLayout.class);
    // Cancel, door and self-send follow the same find, cast, store and listen steps as tv_jiedan.
    // All of them pass the clicked view to onClick so it can branch on which one was tapped.
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tv_cancel_order' and method 'onClick'");
    target.tv_cancel_order = Utils.castView(view, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
    view2131231132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_from_door, "field 'tv_from_door' and method 'onClick'");
    target.tv_from_door = Utils.castView(view, R.id.tv_from_door, "field 'tv_from_door'", TextView.class);
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_since_send, "field 'tv_since_send' and method 'onClick'");
    target.tv_since_send = Utils.castView(view, R.id.tv_since_send, "field 'tv_since_send'", TextView.class);
    view2131231211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain display fields need no listener and are not stored for unbind.
    target.tv_recycling = Utils.findRequiredViewAsType(source, R.id.tv_recycling, "field 'tv_recycling'", TextView.class);
    target.tv_village = Utils.findRequiredViewAsType(source, R.id.tv_village, "field 'tv_village'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.ll_reason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'll_reason'", LinearLayout.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    // tv_alter and tv_alter_name are both editable-looking text views bound with a click target.
    // Both route to the same onClick(View) as the order action views.
    view = Utils.findRequiredView(source, R.id.tv_alter, "field 'tv_alter' and method 'onClick'");
    target.tv_alter = Utils.castView(view, R.id.tv_alter, "field 'tv_alter'", TextView.class);
    view2131231126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alter_name, "field 'tv_alter_name' and method 'onClick'");
    target.tv_alter_name = Utils.castView(view, R.id.tv_alter_name, "field 'tv_alter_name'", TextView.class);
    view2131231127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining lookups are field-only bindings; lv_modify_weight is cast to ListView, so a
    // RecyclerView under that id would throw.
    target.lv_modify_weight = Utils.findRequiredViewAsType(source, R.id.lv_modify_weight, "field 'lv_modify_weight'", ListView.class);
    target.ll_recycling_layout = Utils.findRequiredViewAsType(source, R.id.ll_recycling_layout, "field 'll_recycling_layout'", LinearLayout.class);
    target.iv_creator_type = Utils.findRequiredViewAsType(source, R.id.iv_creator_type, "field 'iv_creator_type'", ImageView.class);
    target.iv_recycle_type = Utils.findRequiredViewAsType(source, R.id.iv_recycle_type, "field 'iv_recycle_type'", ImageView.class);
    // iv_back is bound for its click only and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the overload of onClick that takes no argument, so the clicked view is dropped
        // here, unlike the other click bindings.
        target.onClick();
      }
    });
    // iv_home is click-only as well, and its handler is onHome with no argument.
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'onHome'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and nulling the field before anything else makes a second unbind throw
    // instead of running the clearing twice.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty-eight bound fields are nulled, which drops the activity's references to its views
    // and makes any later use throw a NullPointerException.
    target.tv_title = null;
    target.rl_main = null;
    target.tv_creator_name = null;
    target.tv_phone = null;
    target.tv_district = null;
    target.tv_detail_address = null;
    target.tv_order_time = null;
    target.tv_yugu_amount = null;
    target.tv_recycle_name = null;
    target.tv_recycle_time = null;
    target.tv_total_price = null;
    target.tv_paid_money = null;
    target.ll_recycling_task = null;
    target.ll_modify_weight = null;
    target.rv_image = null;
    target.rv_image2 = null;
    target.rv_garbage_type = null;
    target.ll_img = null;
    target.ll_img2 = null;
    target.ll_data = null;
    target.tv_jiedan = null;
    target.ll_dispose = null;
    target.tv_cancel_order = null;
    target.tv_from_door = null;
    target.tv_since_send = null;
    target.tv_recycling = null;
    target.tv_village = null;
    target.tv_remarks = null;
    target.tv_integral = null;
    target.tv_distance = null;
    target.ll_reason = null;
    target.tv_reason = null;
    target.tv_alter = null;
    target.tv_alter_name = null;
    target.lv_modify_weight = null;
    target.ll_recycling_layout = null;
    target.iv_creator_type = null;
    target.iv_recycle_type = null;

    // Every listener captures target, so each of the eight views has its listener removed before
    // the binding drops its reference. Otherwise a view that outlives the activity would keep the
    // activity reachable.
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231132.setOnClickListener(null);
    view2131231132 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
    view2131231126.setOnClickListener(null);
    view2131231126 = null;
    view2131231127.setOnClickListener(null);
    view2131231127 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
