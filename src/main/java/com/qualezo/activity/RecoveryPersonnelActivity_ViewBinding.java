package com.qualezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecoveryPersonnelActivity_ViewBinding implements Unbinder {
  private RecoveryPersonnelActivity target;

  private View view7f0a0310;

  @UiThread
  public RecoveryPersonnelActivity_ViewBinding(RecoveryPersonnelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecoveryPersonnelActivity_ViewBinding(final RecoveryPersonnelActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", ListView.class);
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
    RecoveryPersonnelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.lv_list = null;

    view7f0a0310.setOnClickListener(null);
    view7f0a0310 = null;
  }
}
