/*
 * Fills a type row's holder with its two text views, its indicator view and its clickable
 * container, all found by id in the given view. Unbind sets them back to null. Unbinding twice
 * throws, since the first call clears the target.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class GarbageTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GarbageTypeAdapter.ViewHolder target;

  @UiThread
  public GarbageTypeAdapter$ViewHolder_ViewBinding(GarbageTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // This view is taken as a plain View with no type check, since the adapter only changes its
    // visibility.
    target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GarbageTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_weight = null;
    target.tv_name = null;
    target.view_1 = null;
    target.ll_type = null;
  }
}
