/*
 * Binds the add-order screen's views into the activity's fields and routes its clicks to the
 * activity. The two-argument constructor looks up every view under a root view and stores it in a
 * field. Five views also get click listeners: four call the shared onClick(View) and the back
 * arrow calls onBack(). unbind() must be called once, after which the activity's fields are null
 * and no listener points at it.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class AddOffliningOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private AddOffliningOrderActivity target;

  /**
   * The view fields hold the raw click views so unbind can remove their listeners, including the
   * two that have no field on the activity.
   */
  private View view7f0a00ac;

  private View view7f0a00af;

  private View view7f0a00a8;

  private View view7f0a0310;

  private View view7f0a00a4;

  @UiThread
  public AddOffliningOrderActivity_ViewBinding(AddOffliningOrderActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOffliningOrderActivity_ViewBinding(final AddOffliningOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException if the id is missing or the view has another
    // type; the quoted text names the field in that message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_jtr_name = Utils.findRequiredViewAsType(source, R.id.et_jtr_name, "field 'et_jtr_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_district = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tv_district'", TextView.class);
    target.et_detail_address = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'et_detail_address'", EditText.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    target.lv_left = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_left'", ListView.class);
    target.lv_right = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lv_right'", ListView.class);
    target.rl_checked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rl_checked'", RelativeLayout.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_garbage_list, "field 'iv_garbage_list' and method 'onClick'");
    target.iv_garbage_list = Utils.castView(view, R.id.iv_garbage_list, "field 'iv_garbage_list'", ImageView.class);
    view7f0a00ac = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four onClick listeners go to one method, which has to tell the views apart by the id
        // of p0.
        target.onClick(p0);
      }
    });
    target.tv_garbage_count = Utils.findRequiredViewAsType(source, R.id.tv_garbage_count, "field 'tv_garbage_count'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'tv_affirm' and method 'onClick'");
    target.tv_affirm = Utils.castView(view, R.id.tv_affirm, "field 'tv_affirm'", TextView.class);
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_recycle_name = Utils.findRequiredViewAsType(source, R.id.tv_recycle_name, "field 'tv_recycle_name'", TextView.class);
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.gv_picture = Utils.findRequiredViewAsType(source, R.id.gv_picture, "field 'gv_picture'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_imamge, "field 'iv_add_image' and method 'onClick'");
    target.iv_add_image = Utils.castView(view, R.id.iv_add_imamge, "field 'iv_add_image'", ImageView.class);
    view7f0a00a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // The back arrow and the recycle-time row are only click targets; the activity has no field
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f0a0310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recycle_time, "method 'onClick'");
    view7f0a00a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOffliningOrderActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means a failure later in this method still leaves the bindings marked as
    // released.
    this.target = null;

    // Nulling the fields stops the activity from holding views after its layout is gone.
    target.tv_title = null;
    target.et_jtr_name = null;
    target.et_phone = null;
    target.tv_district = null;
    target.et_detail_address = null;
    target.iv_checked = null;
    target.lv_left = null;
    target.lv_right = null;
    target.rl_checked = null;
    target.iv_garbage_list = null;
    target.tv_garbage_count = null;
    target.tv_total_price = null;
    target.tv_affirm = null;
    target.tv_recycle_name = null;
    target.tv_recycle_time = null;
    target.gv_picture = null;
    target.iv_add_image = null;
    target.tv_name = null;
    target.tv_phone = null;

    // Each anonymous listener captures the final target, so removing it keeps the views from
    // keeping the activity reachable.
    view7f0a00ac.setOnClickListener(null);
    view7f0a00ac = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a00a8.setOnClickListener(null);
    view7f0a00a8 = null;
    view7f0a0310.setOnClickListener(null);
    view7f0a0310 = null;
    view7f0a00a4.setOnClickListener(null);
    view7f0a00a4 = null;
  }
}
