// Stand-in for the AndroidPicker library (not served): a dialog over the platform pickers, OK hands the picked values on.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;

import java.util.Calendar;
import java.util.Locale;

public abstract class WheelPicker {
    protected final Activity activity;
    protected final android.widget.DatePicker datePicker;
    protected String title;
    private boolean cancelOutside = true;
    private int cancelColor, submitColor;

    WheelPicker(Activity activity) {
        this.activity = activity;
        datePicker = new android.widget.DatePicker(activity);
    }

    static long millis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    protected String[] pickedDate() {
        return new String[]{String.valueOf(datePicker.getYear()), pad(datePicker.getMonth() + 1), pad(datePicker.getDayOfMonth())};
    }

    protected View content() {
        return datePicker;
    }

    protected abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOutside = cancel;
    }

    /**
     * This and the next two colour setters are ignored here, unlike AndroidPicker, which tints its
     * top line, dividers and wheel text with them.
     */
    public void setTopLineColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setTextColor(int selectedColor, int normalColor) {
    }

    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    public void show() {
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content());
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onSubmit())
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        if (cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
        if (submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        }
    }
}
