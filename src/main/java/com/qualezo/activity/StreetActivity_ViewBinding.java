/*
 * Binds StreetActivity's five header and list views and routes taps on fl_back through a
 * debouncing listener to back(). unbind() clears the fields and that listener, and throws if it is
 * run twice.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class StreetActivity_ViewBinding implements Unbinder {
  private StreetActivity target;

  /**
   * Holds the fl_back view, which has no field on the activity, so unbind() can detach its
   * listener.
   */
  private View view7f08026e;

  @UiThread
  public StreetActivity_ViewBinding(StreetActivity target) {
    // Searches the decor view, so setContentView() must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreetActivity_ViewBinding(final StreetActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.lv_district = Utils.findRequiredViewAsType(source, R.id.lv_district, "field 'lv_district'", ListView.class);
    // iv_no_content must be an ImageView; a different class for this id fails construction.
    target.iv_no_content = Utils.findRequiredViewAsType(source, R.id.iv_no_content, "field 'iv_no_content'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'back'");
    view7f08026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StreetActivity target = this.target;
    // The null check makes a second unbind() throw instead of dereferencing the already-cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_type_name = null;
    target.tv_weight = null;
    target.lv_district = null;
    target.iv_no_content = null;

    view7f08026e.setOnClickListener(null);
    view7f08026e = null;
  }
}
