/*
 * Binds MainActivity's bottom_radio_group and its two radio buttons from the layout. It attaches
 * debouncing click listeners to rb_home and rb_mine that call target.onClick with the clicked
 * view. unbind clears the fields and listeners once.
 */
package com.qualezo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as cleared.
   */
  private MainActivity target;

  private View rbHomeClickView;
  private View rbMineClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window through its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The group is stored only as a field and gets no listener. Fragment switching comes from the
    // button clicks.
    target.bottom_radio_group = Utils.findRequiredViewAsType(source, R.id.bottom_radio_group, "field 'bottom_radio_group'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_home, "field 'rb_home' and method 'onClick'");
    target.rb_home = Utils.castView(view, R.id.rb_home, "field 'rb_home'", RadioButton.class);
    rbHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "field 'rb_mine' and method 'onClick'");
    target.rb_mine = Utils.castView(view, R.id.rb_mine, "field 'rb_mine'", RadioButton.class);
    rbMineClickView = view;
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
    MainActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottom_radio_group = null;
    target.rb_home = null;
    target.rb_mine = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity.
    rbHomeClickView.setOnClickListener(null);
    rbHomeClickView = null;
    rbMineClickView.setOnClickListener(null);
    rbMineClickView = null;
  }
}
