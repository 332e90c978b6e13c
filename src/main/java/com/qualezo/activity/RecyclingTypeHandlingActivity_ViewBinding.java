/*
 * Binds RecyclingTypeHandlingActivity's views and six click targets. The constructor fills the
 * activity's fields and wires tv_bluetooth to bluetooth() and iv_back to onBack(). rl_community,
 * rl_station_yard, iv_garbage_list and tv_affirm go to a shared onClick(View) that receives the
 * tapped view. A view with both a field and a listener is looked up once and then cast, while a
 * view with only a listener is reachable only through its holder field. unbind() nulls each field,
 * detaches all six listeners and throws if called twice.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecyclingTypeHandlingActivity_ViewBinding implements Unbinder {
  private RecyclingTypeHandlingActivity target;

  /**
   * Holders for the six clickable views, in the order the constructor binds them. unbind() needs
   * them because four of these views have no field on the activity.
   */
  private View view7f080395;

  private View view7f080337;

  private View view7f08026e;

  private View view7f08034f;

  private View view7f0801d4;

  private View view7f080125;

  @UiThread
  public RecyclingTypeHandlingActivity_ViewBinding(RecyclingTypeHandlingActivity target) {
    // Must run after setContentView(), since every lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclingTypeHandlingActivity_ViewBinding(final RecyclingTypeHandlingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_bluetooth calls bluetooth() with no argument, so it never reaches the shared
    // onClick(View).
    view = Utils.findRequiredView(source, R.id.tv_bluetooth, "field 'tv_bluetooth' and method 'bluetooth'");
    target.tv_bluetooth = Utils.castView(view, R.id.tv_bluetooth, "field 'tv_bluetooth'", TextView.class);
    view7f080395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bluetooth();
      }
    });
    // rl_community is both a field and an onClick source: the view is found once, cast to
    // RelativeLayout and also kept in its holder.
    view = Utils.findRequiredView(source, R.id.rl_community, "field 'rl_community' and method 'onClick'");
    target.rl_community = Utils.castView(view, R.id.rl_community, "field 'rl_community'", RelativeLayout.class);
    view7f080337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_community = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'tv_community'", TextView.class);
    target.ll_phone_number = Utils.findRequiredViewAsType(source, R.id.ll_phone_number, "field 'll_phone_number'", LinearLayout.class);
    // et_phone is checked to be an EditText; a different class for this id in the layout breaks
    // construction.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.ll_zisong = Utils.findRequiredViewAsType(source, R.id.ll_zisong, "field 'll_zisong'", LinearLayout.class);
    target.ll_listview = Utils.findRequiredViewAsType(source, R.id.ll_listview, "field 'll_listview'", LinearLayout.class);
    target.lv_left = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_left'", ListView.class);
    target.lv_right = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lv_right'", ListView.class);
    target.tv_garbage_count = Utils.findRequiredViewAsType(source, R.id.tv_garbage_count, "field 'tv_garbage_count'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_station_yard = Utils.findRequiredViewAsType(source, R.id.tv_station_yard, "field 'tv_station_yard'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    // iv_back has no field, so its view lives only in view7f08026e for use by unbind().
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f08026e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // rl_station_yard, iv_garbage_list and tv_affirm have no fields. Each passes the tapped view
    // to onClick(View), which can use it to tell them and rl_community apart.
    view = Utils.findRequiredView(source, R.id.rl_station_yard, "method 'onClick'");
    view7f08034f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_garbage_list, "method 'onClick'");
    view7f0801d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    view7f080125 = view;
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
    RecyclingTypeHandlingActivity target = this.target;
    // A second call throws here, before any holder is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_bluetooth = null;
    target.rl_community = null;
    target.tv_community = null;
    target.ll_phone_number = null;
    target.et_phone = null;
    target.ll_zisong = null;
    target.ll_listview = null;
    target.lv_left = null;
    target.lv_right = null;
    target.tv_garbage_count = null;
    target.tv_total_price = null;
    target.tv_station_yard = null;
    target.tv_address = null;

    // Each of the six listeners captured the activity; clearing them stops taps after unbind()
    // from reaching it.
    view7f080395.setOnClickListener(null);
    view7f080395 = null;
    view7f080337.setOnClickListener(null);
    view7f080337 = null;
    view7f08026e.setOnClickListener(null);
    view7f08026e = null;
    view7f08034f.setOnClickListener(null);
    view7f08034f = null;
    view7f0801d4.setOnClickListener(null);
    view7f0801d4 = null;
    view7f080125.setOnClickListener(null);
    view7f080125 = null;
  }
}
