/*
 * Binds OfflineRecyclingSubmitActivity's view fields to its layout and wires four clickable views.
 * iv_add_imamge, rl_time and tv_submit call onClick(View), and the back view calls onBack(). The
 * constructor finds each view by id under a root view and casts it to the field's type. It stores
 * each clickable view in its own field so unbind can later remove that view's listener and null
 * every activity field. A second call to unbind throws.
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

/**
 * Keeps the activity and the four clickable views; a null target marks the binding as cleared.
 */
public class OfflineRecyclingSubmitActivity_ViewBinding implements Unbinder {
  private OfflineRecyclingSubmitActivity target;

  /**
   * The R.id.iv_back view, which runs onBack on click.
   */
  private View view2131230842;

  /**
   * The R.id.tv_submit view, held for listener removal in unbind.
   */
  private View view2131231220;

  /**
   * The R.id.rl_time view, held for listener removal in unbind.
   */
  private View view2131231026;

  /**
   * The R.id.iv_add_imamge view, which is also assigned to the activity's iv_add_image field.
   */
  private View view2131230873;

  /**
   * Searches from the window's decor view, so this works only after the activity has set its
   * content view.
   */
  @UiThread
  public OfflineRecyclingSubmitActivity_ViewBinding(OfflineRecyclingSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineRecyclingSubmitActivity_ViewBinding(final OfflineRecyclingSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_garbage_type = Utils.findRequiredViewAsType(source, R.id.rv_garbage_type, "field 'rv_garbage_type'", RecyclerView.class);
    target.et_sfmoney = Utils.findRequiredViewAsType(source, R.id.et_sfmoney, "field 'et_sfmoney'", EditText.class);
    target.et_jtr_name = Utils.findRequiredViewAsType(source, R.id.et_jtr_name, "field 'et_jtr_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_street = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tv_street'", TextView.class);
    target.et_detail_address = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'et_detail_address'", EditText.class);
    target.tv_recovery_mode = Utils.findRequiredViewAsType(source, R.id.tv_recovery_mode, "field 'tv_recovery_mode'", TextView.class);
    target.tv_recycle_name = Utils.findRequiredViewAsType(source, R.id.tv_recycle_name, "field 'tv_recycle_name'", TextView.class);
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_hzje = Utils.findRequiredViewAsType(source, R.id.tv_hzje, "field 'tv_hzje'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_rate_price = Utils.findRequiredViewAsType(source, R.id.tv_rate_price, "field 'tv_rate_price'", TextView.class);
    target.rl_checked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rl_checked'", RelativeLayout.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    // This view is both a field and a click target, so it is found once with findRequiredView and
    // then cast with castView, which throws IllegalStateException on a type other than ImageView.
    // The id iv_add_imamge feeds the field iv_add_image.
    view = Utils.findRequiredView(source, R.id.iv_add_imamge, "field 'iv_add_image' and method 'onClick'");
    target.iv_add_image = Utils.castView(view, R.id.iv_add_imamge, "field 'iv_add_image'", ImageView.class);
    view2131230873 = view;
    // Debounced: a second tap that lands before clicks are re-enabled is ignored, so one burst of
    // taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gv_picture = Utils.findRequiredViewAsType(source, R.id.gv_picture, "field 'gv_picture'", GridView.class);
    target.gv_recovery_mode = Utils.findRequiredViewAsType(source, R.id.gv_recovery_mode, "field 'gv_recovery_mode'", GridView.class);
    // The back view is not kept in an activity field, and its listener discards the clicked view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls onBack with no argument, unlike the other three views, which pass the clicked
        // view.
        target.onBack();
      }
    });
    // rl_time and tv_submit share onClick(View) with the add-image view; the passed view is what
    // lets onClick tell the three apart.
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'onClick'");
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view2131231220 = view;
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
    // Taking target and nulling the field before any other work turns a repeated unbind into an
    // IllegalStateException.
    OfflineRecyclingSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer references its views, so using any of these fields throws
    // a NullPointerException.
    target.tv_title = null;
    target.rv_garbage_type = null;
    target.et_sfmoney = null;
    target.et_jtr_name = null;
    target.et_phone = null;
    target.tv_street = null;
    target.et_detail_address = null;
    target.tv_recovery_mode = null;
    target.tv_recycle_name = null;
    target.tv_recycle_time = null;
    target.tv_price = null;
    target.tv_hzje = null;
    target.tv_total_price = null;
    target.tv_rate_price = null;
    target.rl_checked = null;
    target.iv_checked = null;
    target.iv_add_image = null;
    target.gv_picture = null;
    target.gv_recovery_mode = null;

    // Each anonymous listener captures target, so it is removed from its view before the view
    // reference is dropped.
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231220.setOnClickListener(null);
    view2131231220 = null;
  }
}
