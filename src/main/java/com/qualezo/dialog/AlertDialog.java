package com.qualezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.qualezo.R;

/**
 * Builds and shows one dialog at a time, using the AlertDialogEnterFormBottom style and animation.
 */
public class AlertDialog {

    /**
     * Static, so all instances share one dialog, and constructing another dismisses and replaces
     * the last.
     */
    private static Dialog dialog;

    public AlertDialog(Context context, View view, int isGravity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.AlertDialogEnterFormBottomStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(isGravity);
        window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        window.setLayout(-1, -2);
    }

    public void show() {
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
        dialog.show();
    }

    public void dissmiss() {

        dialog.dismiss();
    }


}
