/*
 * ButterKnife binding for MineFragment: the constructor looks up the seven annotated views by id
 * and assigns them to the fragment's fields, then attaches a debounced click listener to each of
 * the three clickable views that forwards the click to MineFragment.onClick. The clickable views
 * are kept in fields so unbind can detach their listeners.
 */
package com.qualezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MineFragment target;

  private View view2131231014;

  private View view2131231033;

  private View view2131231178;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is not
    // found or the view has another type.
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", TextView.class);
    target.tvVersionNumber = Utils.findRequiredViewAsType(source, R.id.tv_version_number, "field 'tvVersionNumber'", TextView.class);
    target.tvCacheNumber = Utils.findRequiredViewAsType(source, R.id.tv_cache_number, "field 'tvCacheNumber'", TextView.class);
    target.tv_work_area_name = Utils.findRequiredViewAsType(source, R.id.tv_work_area_name, "field 'tv_work_area_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    view2131231014 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_work_area, "method 'onClick'");
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    view2131231178 = view;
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
    MineFragment target = this.target;
    // Unbinding twice throws; the target is cleared first so the binding counts as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all seven view fields so the fragment no longer holds the layout's views.
    target.rl_main = null;
    target.tvName = null;
    target.tvCompanyName = null;
    target.tvAccountNumber = null;
    target.tvVersionNumber = null;
    target.tvCacheNumber = null;
    target.tv_work_area_name = null;

    // Removes each listener, which holds a reference to the fragment, before dropping the view.
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
  }
}
