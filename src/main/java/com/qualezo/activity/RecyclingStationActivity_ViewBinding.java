/*
 * Connects RecyclingStationActivity's annotated view fields and click handlers to views found
 * under a root view, and undoes that on unbind. The constructor looks up each required view by id,
 * checks it against the field's type and assigns it. It also attaches debounced click listeners to
 * the back and search containers, which call onClick and search. Those two containers are kept in
 * fields so that unbind can detach their listeners. unbind nulls every binding and can succeed
 * only once.
 */
package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecyclingStationActivity_ViewBinding implements Unbinder {
  private RecyclingStationActivity target;

  private View flBackView;
  private View llSearchView;

  @UiThread
  public RecyclingStationActivity_ViewBinding(RecyclingStationActivity target) {
    // Uses the activity's decor view as the root, so the content view has to be set first, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecyclingStationActivity_ViewBinding(final RecyclingStationActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_keyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'et_keyword'", EditText.class);
    target.rg_radiogroup = Utils.findRequiredViewAsType(source, R.id.rg_radiogroup, "field 'rg_radiogroup'", RadioGroup.class);
    target.rb_recycling_station = Utils.findRequiredViewAsType(source, R.id.rb_recycling_station, "field 'rb_recycling_station'", RadioButton.class);
    target.rb_jisan_chang = Utils.findRequiredViewAsType(source, R.id.rb_jisan_chang, "field 'rb_jisan_chang'", RadioButton.class);
    target.iv_no_content = Utils.findRequiredViewAsType(source, R.id.iv_no_content, "field 'iv_no_content'", ImageView.class);
    target.lv_station = Utils.findRequiredViewAsType(source, R.id.lv_station, "field 'lv_station'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onClick'");
    flBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // back triggers onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'search'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclingStationActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_keyword = null;
    target.rg_radiogroup = null;
    target.rb_recycling_station = null;
    target.rb_jisan_chang = null;
    target.iv_no_content = null;
    target.lv_station = null;

    // Removing the listeners drops their references to the activity held through the anonymous
    // callbacks.
    flBackView.setOnClickListener(null);
    flBackView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
