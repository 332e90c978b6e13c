/*
 * Connects the two view fields of the month list holder to their views by resource id, and unbind
 * clears them once. A missing or mistyped view makes the constructor throw, and a second unbind
 * throws as well.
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

public class StatisticalMonthAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticalMonthAdapter.ViewHolder target;

  @UiThread
  public StatisticalMonthAdapter$ViewHolder_ViewBinding(StatisticalMonthAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_month_name = Utils.findRequiredViewAsType(source, R.id.tv_month_name, "field 'tv_month_name'", TextView.class);
    target.ll_month = Utils.findRequiredViewAsType(source, R.id.ll_month, "field 'll_month'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalMonthAdapter.ViewHolder target = this.target;
    // Clearing target before the fields is what makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_month_name = null;
    target.ll_month = null;
  }
}
