/*
 * Fills a StatisticsListOneAdapter.ViewHolder's name and value text views from its row view, and
 * clears them on unbind. The constructor does the lookups, and unbind may run only once.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class StatisticsListOneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsListOneAdapter.ViewHolder target;

  @UiThread
  public StatisticsListOneAdapter$ViewHolder_ViewBinding(StatisticsListOneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field's name in the message if the id is missing or the view is
    // not a TextView.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    StatisticsListOneAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_value = null;
  }
}
