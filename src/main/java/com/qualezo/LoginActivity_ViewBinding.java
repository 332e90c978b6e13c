/*
 * Connects LoginActivity's fields and click handler to the views in its layout. The constructor
 * finds each required view by id, casts it to the field's type and stores it on the target. It
 * attaches debouncing click listeners to tv_login, tv_protocol and fl_visible, and all three call
 * target.onClick. unbind undoes this once, nulling the fields and removing the listeners.
 */
package com.qualezo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualezo.view.CustomEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners. fl_visible has no field on
   * the activity, so visibleClickView is the only reference kept to it.
   */
  private View loginClickView;
  private View protocolClickView;
  private View visibleClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source view, the lookups search the whole window through its decor view, so this
    // must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has a different type. The
    // quoted description names the field in that error.
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", CustomEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", CustomEditText.class);
    target.ivAccount = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'ivAccount'", ImageView.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    loginClickView = view;
    // The clicked view p0 is passed through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVisible = Utils.findRequiredViewAsType(source, R.id.iv_visible, "field 'ivVisible'", ImageView.class);
    target.cb_box = Utils.findRequiredViewAsType(source, R.id.cb_box, "field 'cb_box'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol' and method 'onClick'");
    target.tv_protocol = Utils.castView(view, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
    protocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_visible is looked up only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.fl_visible, "method 'onClick'");
    visibleClickView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAccount = null;
    target.rlPassword = null;
    target.etAccount = null;
    target.etPassword = null;
    target.ivAccount = null;
    target.ivPassword = null;
    target.tv_login = null;
    target.ivVisible = null;
    target.cb_box = null;
    target.tv_protocol = null;

    // Setting the listeners to null drops the anonymous listeners, each of which holds the target
    // activity.
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    protocolClickView.setOnClickListener(null);
    protocolClickView = null;
    visibleClickView.setOnClickListener(null);
    visibleClickView = null;
  }
}
