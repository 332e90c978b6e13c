/*
 * Builds a loading dialog in code, with no layout file, and closes dialogs without error when they
 * are absent or hidden.
 */
package com.qualezo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualezo.R;

public class DialogUtils {

    /**
     * A spinner over the message on a dark rounded panel. Back closes it, a tap outside does not.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Sizes are given in dp and multiplied by density, so at density 3 the 20 dp padding is 60
        // px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An ARGB color: the top byte sets partial opacity over black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        // A 10 dp gap above the text separates it from the spinner.
        text.setPadding(0, (int) (10 * dp), 0, 0);
        panel.addView(text);
        // The panel becomes the whole content; showing the dialog is left to the caller.
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(panel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Null-safe; a dialog that was dismissed or never shown is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
