// Stand-in for the AndroidPicker library (not served): year/month/day and hour:minute picker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class DateTimePicker extends WheelPicker {
    public static final int HOUR_24 = 3;
    private final TimePicker timePicker;
    private OnYearMonthDayTimePickListener listener;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(mode == HOUR_24);
    }

    public void setDateRangeStart(int year, int month, int day) {
        datePicker.setMinDate(millis(year, month, day));
    }

    public void setDateRangeEnd(int year, int month, int day) {
        datePicker.setMaxDate(millis(year, month, day));
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        datePicker.updateDate(year, month - 1, day);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener l) {
        listener = l;
    }

    @Override
    protected View content() {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(datePicker);
        box.addView(timePicker);
        return box;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            String[] d = pickedDate();
            listener.onDateTimePicked(d[0], d[1], d[2], pad(timePicker.getCurrentHour()), pad(timePicker.getCurrentMinute()));
        }
    }
}
