/*
 * Binds a weight row's holder to its name label, its number field, the tv_number_jian and
 * tv_number_jia buttons and its update button, all looked up by id in the row view. Unbind clears
 * those fields. A second unbind throws, because the first one sets the target to null.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class ModifyWeightAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModifyWeightAdapter.ViewHolder target;

  @UiThread
  public ModifyWeightAdapter$ViewHolder_ViewBinding(ModifyWeightAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
    // The number field must be an EditText; a view of another type under this id makes the lookup
    // fail.
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    target.tv_number_jian = Utils.findRequiredViewAsType(source, R.id.tv_number_jian, "field 'tv_number_jian'", TextView.class);
    target.tv_number_jia = Utils.findRequiredViewAsType(source, R.id.tv_number_jia, "field 'tv_number_jia'", TextView.class);
    target.tv_update = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tv_update'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyWeightAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type_name = null;
    target.et_number = null;
    target.tv_number_jian = null;
    target.tv_number_jia = null;
    target.tv_update = null;
  }
}
