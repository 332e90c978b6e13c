/*
 * Binds RecyclingTaskSubmitActivity's form views and four click targets. The constructor fills the
 * activity's fields from the root view. It wires iv_add_imamge, tv_date and tv_submit to the
 * activity's onClick(View) and iv_back to onBack(), each through a debouncing listener that keeps
 * a final reference to the activity. unbind() clears every field and then each listener, so
 * afterwards the activity holds no views from this layout and the views no longer call back.
 * Construction throws if any id is absent or of the wrong class, and a second unbind() throws
 * IllegalStateException.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecyclingTaskSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind(); its null value marks the bindings as already cleared.
   */
  private RecyclingTaskSubmitActivity target;

  /**
   * iv_back, tv_date and tv_submit have no field on the activity. These holders are the
   * only way unbind() can reach them to clear their listeners.
   */
  private View view7f080268;

  private View view7f08026e;

  private View view7f080326;

  private View view7f08017b;

  @UiThread
  public RecyclingTaskSubmitActivity_ViewBinding(RecyclingTaskSubmitActivity target) {
    // Uses the window's decor view as the search root, so setContentView() must already have been
    // called on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclingTaskSubmitActivity_ViewBinding(final RecyclingTaskSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_garbage_type = Utils.findRequiredViewAsType(source, R.id.rv_garbage_type, "field 'rv_garbage_type'", RecyclerView.class);
    // et_sfmoney is typed EditText, so a layout that uses a plain TextView for this id fails the
    // class check here.
    target.et_sfmoney = Utils.findRequiredViewAsType(source, R.id.et_sfmoney, "field 'et_sfmoney'", EditText.class);
    target.tv_creator_name = Utils.findRequiredViewAsType(source, R.id.tv_creator_name, "field 'tv_creator_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_street = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tv_street'", TextView.class);
    target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
    target.tv_recovery_mode = Utils.findRequiredViewAsType(source, R.id.tv_recovery_mode, "field 'tv_recovery_mode'", TextView.class);
    target.tv_recycle_name = Utils.findRequiredViewAsType(source, R.id.tv_recycle_name, "field 'tv_recycle_name'", TextView.class);
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.gv_recovery_mode = Utils.findRequiredViewAsType(source, R.id.gv_recovery_mode, "field 'gv_recovery_mode'", GridView.class);
    target.rl_checked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rl_checked'", RelativeLayout.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_paid_money = Utils.findRequiredViewAsType(source, R.id.tv_paid_money, "field 'tv_paid_money'", TextView.class);
    // One lookup serves both the field and the click binding. castView checks that this same view
    // is an ImageView before it is stored in iv_add_image, and the holder keeps it for unbind().
    // The id is iv_add_imamge while the field is iv_add_image, and each must match its own
    // declaration.
    view = Utils.findRequiredView(source, R.id.iv_add_imamge, "field 'iv_add_image' and method 'onClick'");
    target.iv_add_image = Utils.castView(view, R.id.iv_add_imamge, "field 'iv_add_image'", ImageView.class);
    view7f080268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared onClick can tell iv_add_imamge,
        // tv_date and tv_submit apart.
        target.onClick(p0);
      }
    });
    target.gv_picture = Utils.findRequiredViewAsType(source, R.id.gv_picture, "field 'gv_picture'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f08026e = view;
    // iv_back calls onBack(), so the back button never reaches the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Each clickable view gets its own listener instance, so detaching one in unbind() leaves the
    // others untouched.
    view = Utils.findRequiredView(source, R.id.tv_date, "method 'onClick'");
    view7f080326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view7f08017b = view;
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
    RecyclingTaskSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holders keep their own references to the clickable views, so clearing the activity
    // fields first does not stop the listeners below from being removed.
    target.tv_title = null;
    target.rv_garbage_type = null;
    target.et_sfmoney = null;
    target.tv_creator_name = null;
    target.tv_phone = null;
    target.tv_street = null;
    target.tv_detail_address = null;
    target.tv_recovery_mode = null;
    target.tv_recycle_name = null;
    target.tv_recycle_time = null;
    target.gv_recovery_mode = null;
    target.rl_checked = null;
    target.iv_checked = null;
    target.tv_price = null;
    target.tv_total_price = null;
    target.tv_paid_money = null;
    target.iv_add_image = null;
    target.gv_picture = null;

    // Clearing each listener drops the anonymous callback and the activity it captured, so taps on
    // these views no longer reach the activity.
    view7f080268.setOnClickListener(null);
    view7f080268 = null;
    view7f08026e.setOnClickListener(null);
    view7f08026e = null;
    view7f080326.setOnClickListener(null);
    view7f080326 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
  }
}
