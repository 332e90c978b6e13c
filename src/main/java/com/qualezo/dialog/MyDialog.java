/*
 * Builds a Dialog in the given theme around a view the caller made.
 */
package com.qualezo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given view in the given theme; width and height in pixels, 0 to wrap.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        // Both sizes must be positive; if either is 0 or negative, neither is applied and the
        // window keeps the size it gets from the theme and content.
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
    }
}
