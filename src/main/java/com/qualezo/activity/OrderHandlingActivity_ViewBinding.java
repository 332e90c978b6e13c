/*
 * Binds the order-handling screen's views into the activity and routes its clicks. Four views are
 * both fields and onClick(View) targets: the garbage-list icon, the recycle-time row, the
 * add-image icon and the confirm text. The back arrow only calls onBack(). unbind() clears the
 * fields, then removes the five listeners, and throws if it is called again.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class OrderHandlingActivity_ViewBinding implements Unbinder {
  private OrderHandlingActivity target;

  /**
   * These view fields keep the click views reachable so unbind can remove their listeners.
   */
  private View view7f0a00ac;

  private View view7f0a00a4;

  private View view7f0a00a8;

  private View view7f0a00af;

  private View view7f0a0310;

  @UiThread
  public OrderHandlingActivity_ViewBinding(OrderHandlingActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHandlingActivity_ViewBinding(final OrderHandlingActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field if the id is missing or is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Looked up once, then cast for the field, so the field and the listener use the same view.
    view = Utils.findRequiredView(source, R.id.iv_garbage_list, "field 'iv_garbage_list' and method 'onClick'");
    target.iv_garbage_list = Utils.castView(view, R.id.iv_garbage_list, "field 'iv_garbage_list'", ImageView.class);
    view7f0a00ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One onClick handles all four views, so it has to branch on the id of p0.
        target.onClick(p0);
      }
    });
    target.lv_left = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_left'", ListView.class);
    target.lv_right = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lv_right'", ListView.class);
    target.tv_creator_name = Utils.findRequiredViewAsType(source, R.id.tv_creator_name, "field 'tv_creator_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_recycle_name = Utils.findRequiredViewAsType(source, R.id.tv_recycle_name, "field 'tv_recycle_name'", TextView.class);
    target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
    // Here the recycle-time row is also kept as a field, unlike on the add-order screen.
    view = Utils.findRequiredView(source, R.id.rl_recycle_time, "field 'rl_recycle_time' and method 'onClick'");
    target.rl_recycle_time = Utils.castView(view, R.id.rl_recycle_time, "field 'rl_recycle_time'", RelativeLayout.class);
    view7f0a00a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    // The field iv_add_image is filled from the view with id iv_add_imamge.
    view = Utils.findRequiredView(source, R.id.iv_add_imamge, "field 'iv_add_image' and method 'onClick'");
    target.iv_add_image = Utils.castView(view, R.id.iv_add_imamge, "field 'iv_add_image'", ImageView.class);
    view7f0a00a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    target.tv_garbage_count = Utils.findRequiredViewAsType(source, R.id.tv_garbage_count, "field 'tv_garbage_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'tv_affirm' and method 'onClick'");
    target.tv_affirm = Utils.castView(view, R.id.tv_affirm, "field 'tv_affirm'", TextView.class);
    view7f0a00af = view;
    // Debouncing drops a quick second tap on confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_checked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rl_checked'", RelativeLayout.class);
    target.gv_picture = Utils.findRequiredViewAsType(source, R.id.gv_picture, "field 'gv_picture'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f0a0310 = view;
    // The back arrow gets a listener but no field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHandlingActivity target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_garbage_list = null;
    target.lv_left = null;
    target.lv_right = null;
    target.tv_creator_name = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.tv_recycle_name = null;
    target.tv_detail_address = null;
    target.rl_recycle_time = null;
    target.tv_recycle_time = null;
    target.tv_total_price = null;
    target.iv_add_image = null;
    target.iv_checked = null;
    target.tv_garbage_count = null;
    target.tv_affirm = null;
    target.rl_checked = null;
    target.gv_picture = null;

    // The listeners captured the activity, so they are removed to let it be released.
    view7f0a00ac.setOnClickListener(null);
    view7f0a00ac = null;
    view7f0a00a4.setOnClickListener(null);
    view7f0a00a4 = null;
    view7f0a00a8.setOnClickListener(null);
    view7f0a00a8 = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a0310.setOnClickListener(null);
    view7f0a0310 = null;
  }
}
