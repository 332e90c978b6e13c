/*
 * ButterKnife binding for HomeFragment: the constructor looks up the three annotated views by id
 * and assigns them to the fragment's fields, then attaches a debounced click listener to each of
 * the five clickable views that forwards the click to HomeFragment.onClick. The clickable views
 * are kept in fields so unbind can detach their listeners later.
 */
package com.qualezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private HomeFragment target;

  private View view2131230842;

  private View view2131230912;

  private View view2131230932;

  private View view2131230913;

  private View view2131230934;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is not
    // found or the view has another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_red_dot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tv_red_dot'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
    view2131230842 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hsrw, "method 'onClick'");
    view2131230912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xxhs, "method 'onClick'");
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hstj, "method 'onClick'");
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zdjg, "method 'onClick'");
    view2131230934 = view;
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
    HomeFragment target = this.target;
    // Unbinding twice throws; the target is cleared first so the binding counts as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment no longer holds the layout's views.
    target.tv_title = null;
    target.tv_red_dot = null;
    target.banner = null;

    // Removes each listener, which holds a reference to the fragment, before dropping the view.
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
  }
}
