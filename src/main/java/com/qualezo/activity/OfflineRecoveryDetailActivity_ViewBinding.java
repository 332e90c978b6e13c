/*
 * Connects OfflineRecoveryDetailActivity's view fields to the views in its layout, sends clicks on
 * two views to the activity's onClick, and later undoes both. The constructor looks up each view
 * by id under a root view, casts it, and assigns it to the matching activity field. It also keeps
 * the two clickable views in its own fields so unbind can reach them. unbind can succeed only
 * once; afterwards the activity's view fields are null and the two views no longer hold a
 * listener.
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
 * Holds the bound activity and the clickable views from construction until unbind; a null target
 * means the binding has already been cleared.
 */
public class OfflineRecoveryDetailActivity_ViewBinding implements Unbinder {
  private OfflineRecoveryDetailActivity target;

  /**
   * The view under R.id.fl_back, kept only so unbind can remove its click listener.
   */
  private View view2131230842;

  /**
   * The view under R.id.fl_home, kept for the same reason as view2131230842.
   */
  private View view2131230845;

  /**
   * Searches from the activity window's decor view, so the content view must already be set; if it
   * is not, the first required lookup throws.
   */
  @UiThread
  public OfflineRecoveryDetailActivity_ViewBinding(OfflineRecoveryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineRecoveryDetailActivity_ViewBinding(final OfflineRecoveryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.tv_creator_name = Utils.findRequiredViewAsType(source, R.id.tv_creator_name, "field 'tv_creator_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_district = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tv_district'", TextView.class);
    target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
    target.tv_recycling = Utils.findRequiredViewAsType(source, R.id.tv_recycling, "field 'tv_recycling'", TextView.class);
    target.tv_recycle_name = Utils.findRequiredViewAsType(source, R.id.tv_recycle_name, "field 'tv_recycle_name'", TextView.class);
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.rv_image2 = Utils.findRequiredViewAsType(source, R.id.rv_image2, "field 'rv_image2'", RecyclerView.class);
    target.rv_garbage_type = Utils.findRequiredViewAsType(source, R.id.rv_garbage_type, "field 'rv_garbage_type'", RecyclerView.class);
    target.lv_modify_weight = Utils.findRequiredViewAsType(source, R.id.lv_modify_weight, "field 'lv_modify_weight'", ListView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    target.ll_img2 = Utils.findRequiredViewAsType(source, R.id.ll_img2, "field 'll_img2'", LinearLayout.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.ll_modify_weight = Utils.findRequiredViewAsType(source, R.id.ll_modify_weight, "field 'll_modify_weight'", LinearLayout.class);
    target.ll_all_price = Utils.findRequiredViewAsType(source, R.id.ll_all_price, "field 'll_all_price'", LinearLayout.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_rate_price = Utils.findRequiredViewAsType(source, R.id.tv_rate_price, "field 'tv_rate_price'", TextView.class);
    target.iv_creator_type = Utils.findRequiredViewAsType(source, R.id.iv_creator_type, "field 'iv_creator_type'", ImageView.class);
    target.iv_recycle_type = Utils.findRequiredViewAsType(source, R.id.iv_recycle_type, "field 'iv_recycle_type'", ImageView.class);
    // This is a click-only binding: the view goes into no activity field, only into view2131230842
    // for unbind.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
    view2131230842 = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread after the previous one, so a fast double tap reaches onClick once. The clicked
    // view is passed on so onClick can tell fl_back from fl_home.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_home, "method 'onClick'");
    view2131230845 = view;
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
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing twice.
    OfflineRecoveryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to the views, and any later use of
    // one fails with a NullPointerException.
    target.tv_title = null;
    target.rl_main = null;
    target.tv_creator_name = null;
    target.tv_phone = null;
    target.tv_district = null;
    target.tv_detail_address = null;
    target.tv_recycling = null;
    target.tv_recycle_name = null;
    target.tv_recycle_time = null;
    target.rv_image2 = null;
    target.rv_garbage_type = null;
    target.lv_modify_weight = null;
    target.ll_img = null;
    target.ll_img2 = null;
    target.ll_data = null;
    target.ll_modify_weight = null;
    target.ll_all_price = null;
    target.tv_total_price = null;
    target.tv_rate_price = null;
    target.iv_creator_type = null;
    target.iv_recycle_type = null;

    // Each anonymous listener holds target, so leaving it on a view would keep the activity
    // reachable through that view.
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
