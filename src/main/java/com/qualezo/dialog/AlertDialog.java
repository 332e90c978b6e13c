/*
 * Wraps one Android Dialog, held in a static field shared by every instance, that shows the given
 * view full-width at the given gravity with the bottom-entry style and animation. Building a new
 * instance dismisses the previous dialog, and show() dismisses a visible dialog before showing it
 * again.
 */
package com.qualezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qualezo.R;

public class AlertDialog {

    private static Dialog dialog;

    public AlertDialog(Context context, View view, int gravity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.AlertDialogEnterFormBottomStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Acts on the shared static dialog, so it closes whichever dialog the most recent instance
     * built.
     */
    public void dissmiss() {

        dialog.dismiss();
    }


}
