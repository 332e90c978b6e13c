/*
 * Connects OfflineRecoveryActivity to its layout. The constructor finds the views for the three
 * annotated fields and gives the back, door-to-door and self-delivery views click listeners that
 * all forward to target.onClick. These listeners extend DebouncingOnClickListener from the binding
 * library, which filters out rapid repeated clicks. The three click views are kept in fields so
 * that unbind can detach their listeners. unbind also clears the activity's fields and throws if
 * it is called a second time.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OfflineRecoveryActivity_ViewBinding implements Unbinder {
  private OfflineRecoveryActivity target;

  private View view7f090079;

  private View view7f0900f8;

  private View view7f09010b;

  @UiThread
  public OfflineRecoveryActivity_ViewBinding(OfflineRecoveryActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineRecoveryActivity_ViewBinding(final OfflineRecoveryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted string names the field in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.rv_recycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rv_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_from_door, "method 'onClick'");
    view7f0900f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_since_send, "method 'onClick'");
    view7f09010b = view;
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
    OfflineRecoveryActivity target = this.target;
    // target also serves as the bound flag: it is cleared first, so a second call to unbind fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.refreshLayout = null;
    target.rv_recycler = null;

    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
  }
}
