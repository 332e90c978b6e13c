/*
 * Connects RecoveryPictureAdapter.ViewHolder to its row. The constructor finds the picture image
 * view and the add and delete text views in the source view and assigns them, and unbind sets them
 * to null. ButterKnife.bind in the holder's constructor reaches this class through the holder's
 * class name plus _ViewBinding.
 */
package com.qualezo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualezo.R;

public class RecoveryPictureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecoveryPictureAdapter.ViewHolder target;

  @UiThread
  public RecoveryPictureAdapter$ViewHolder_ViewBinding(RecoveryPictureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and fails with an error naming the field if its id is missing or has
    // a different view type.
    target.iv_picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'iv_picture'", ImageView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecoveryPictureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw.
    this.target = null;

    target.iv_picture = null;
    target.tv_add = null;
    target.tv_delete = null;
  }
}
