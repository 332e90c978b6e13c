/*
 * Binds the offline order-handling screen's views into the activity and sends its clicks to the
 * activity. The address row, the list icon and the confirm text are fields and also call
 * onClick(View); the back arrow calls onBack(). The raw click views are kept so unbind() can
 * remove their listeners after clearing every field.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class OfflineOrderHandlingActivity_ViewBinding implements Unbinder {
  private OfflineOrderHandlingActivity target;

  /**
   * These fields exist only so unbind can reach the click views and remove their listeners.
   */
  private View view7f0a00be;

  private View view7f0a00ac;

  private View view7f0a00af;

  private View view7f0a0310;

  @UiThread
  public OfflineOrderHandlingActivity_ViewBinding(OfflineOrderHandlingActivity target) {
    // Uses the decor view so the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineOrderHandlingActivity_ViewBinding(final OfflineOrderHandlingActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, so the field and the click listener share the same view.
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rl_address' and method 'onClick'");
    target.rl_address = Utils.castView(view, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
    view7f0a00be = view;
    // The debouncing listener drops taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three onClick targets share one handler, which has to branch on the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_garbage_list, "field 'iv_garbage_list' and method 'onClick'");
    target.iv_garbage_list = Utils.castView(view, R.id.iv_garbage_list, "field 'iv_garbage_list'", ImageView.class);
    view7f0a00ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Throws an IllegalStateException naming the field if the id is missing or has another type.
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_garbage_count = Utils.findRequiredViewAsType(source, R.id.tv_garbage_count, "field 'tv_garbage_count'", TextView.class);
    target.et_detail_address = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'et_detail_address'", EditText.class);
    target.tv_recycle_time = Utils.findRequiredViewAsType(source, R.id.tv_recycle_time, "field 'tv_recycle_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lv_left = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_left'", ListView.class);
    target.lv_right = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lv_right'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'tv_affirm' and method 'onClick'");
    target.tv_affirm = Utils.castView(view, R.id.tv_affirm, "field 'tv_affirm'", TextView.class);
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f0a0310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineOrderHandlingActivity target = this.target;
    // A second call fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_address = null;
    target.iv_garbage_list = null;
    target.rl_main = null;
    target.tv_address = null;
    target.tv_total_price = null;
    target.tv_garbage_count = null;
    target.et_detail_address = null;
    target.tv_recycle_time = null;
    target.tv_title = null;
    target.lv_left = null;
    target.lv_right = null;
    target.tv_affirm = null;

    // Each listener captured the activity, so it is removed to let the activity be released.
    view7f0a00be.setOnClickListener(null);
    view7f0a00be = null;
    view7f0a00ac.setOnClickListener(null);
    view7f0a00ac = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a0310.setOnClickListener(null);
    view7f0a0310 = null;
  }
}
