/*
 * Binds RecyclingTaskActivity's views and its back-button click. The constructor looks up each
 * bound id under a root view and stores it in the activity's package-visible fields. It then
 * attaches a debouncing listener to iv_back that calls the activity's onClick(). unbind() undoes
 * this by nulling each field and detaching that listener. A missing id, or a view of the wrong
 * class, throws during construction, so the layout must contain all of these ids. The object holds
 * the activity until unbind(), which may run only once.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RecyclingTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); a null value is how unbind() tells that
   * it has already run.
   */
  private RecyclingTaskActivity target;

  /**
   * iv_back has no field on the activity, so this is kept only to let unbind() detach its click
   * listener.
   */
  private View view7f08026e;

  @UiThread
  public RecyclingTaskActivity_ViewBinding(RecyclingTaskActivity target) {
    // Searches the whole window from its decor view, so this must run after the activity's
    // setContentView(); otherwise the required-view lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclingTaskActivity_ViewBinding(final RecyclingTaskActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call finds the id under source and checks the view's class,
    // failing with the quoted field name in its message; the first missing id stops the
    // constructor before later fields are set.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.rg_recycling = Utils.findRequiredViewAsType(source, R.id.rg_recycling, "field 'rg_recycling'", RadioGroup.class);
    target.rb_order_receiving = Utils.findRequiredViewAsType(source, R.id.rb_order_receiving, "field 'rb_order_receiving'", RadioButton.class);
    target.rb_dai_dispose = Utils.findRequiredViewAsType(source, R.id.rb_dai_dispose, "field 'rb_dai_dispose'", RadioButton.class);
    target.rb_yi_dispose = Utils.findRequiredViewAsType(source, R.id.rb_yi_dispose, "field 'rb_yi_dispose'", RadioButton.class);
    target.rb_yi_cancel = Utils.findRequiredViewAsType(source, R.id.rb_yi_cancel, "field 'rb_yi_cancel'", RadioButton.class);
    target.rb_all = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rb_all'", RadioButton.class);
    target.tv_djd_number = Utils.findRequiredViewAsType(source, R.id.tv_djd_number, "field 'tv_djd_number'", TextView.class);
    target.tv_yjd_number = Utils.findRequiredViewAsType(source, R.id.tv_yjd_number, "field 'tv_yjd_number'", TextView.class);
    target.tv_ycl_number = Utils.findRequiredViewAsType(source, R.id.tv_ycl_number, "field 'tv_ycl_number'", TextView.class);
    target.tv_all_number = Utils.findRequiredViewAsType(source, R.id.tv_all_number, "field 'tv_all_number'", TextView.class);
    // view1 to view5 are bound as plain View, so no class check is made for them.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.rl_order = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rl_order'", FrameLayout.class);
    target.iv_no_content = Utils.findRequiredViewAsType(source, R.id.iv_no_content, "field 'iv_no_content'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rv_recycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rv_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f08026e = view;
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled, so onClick() is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclingTaskActivity target = this.target;
    // A second call fails here rather than dereferencing view7f08026e, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the view tree once bindings are cleared;
    // code that reads these fields after unbind() gets null.
    target.tv_title = null;
    target.ll_main = null;
    target.rg_recycling = null;
    target.rb_order_receiving = null;
    target.rb_dai_dispose = null;
    target.rb_yi_dispose = null;
    target.rb_yi_cancel = null;
    target.rb_all = null;
    target.tv_djd_number = null;
    target.tv_yjd_number = null;
    target.tv_ycl_number = null;
    target.tv_all_number = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.rl_order = null;
    target.iv_no_content = null;
    target.refreshLayout = null;
    target.rv_recycler = null;

    // Removing the listener drops the captured activity reference held by iv_back.
    view7f08026e.setOnClickListener(null);
    view7f08026e = null;
  }
}
