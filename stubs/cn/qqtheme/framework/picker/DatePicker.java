// Stand-in for the AndroidPicker library (not served): year/month/day picker.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker extends WheelPicker {
    private OnYearMonthDayPickListener listener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
    }

    /**
     * The flag is ignored in this stub, while AndroidPicker uses it to make the wheels share the
     * row's width by weight.
     */
    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int padding) {
        datePicker.setPadding(0, padding, 0, 0);
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setRangeStart(int year, int month, int day) {
        datePicker.setMinDate(millis(year, month, day));
    }

    public void setRangeEnd(int year, int month, int day) {
        datePicker.setMaxDate(millis(year, month, day));
    }

    public void setSelectedItem(int year, int month, int day) {
        datePicker.updateDate(year, month - 1, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener l) {
        listener = l;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            String[] d = pickedDate();
            listener.onDatePicked(d[0], d[1], d[2]);
        }
    }
}
