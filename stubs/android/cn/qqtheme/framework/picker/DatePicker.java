// Stand-in for WheelPicker's DatePicker (cn.qqtheme.framework.picker, not served by any registry
// here): a dialog of three number pickers (year, month, day) kept within a range; OK reports the
// date with month and day as two digits and keeps it selected for the next show().
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

public class DatePicker {
    public static final int YEAR_MONTH_DAY = 0;

    private final Activity activity;
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private String[] labels = {"", "", ""};
    private OnYearMonthDayPickListener listener;
    private NumberPicker year, month, day;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Only YEAR_MONTH_DAY is offered.
     */
    public DatePicker(Activity activity, int mode) {
        // The mode is ignored in this stub, so the year, month and day columns always show; the
        // library's DatePicker uses its mode to choose which columns appear.
        this.activity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        labels = new String[]{yearLabel, monthLabel, dayLabel};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        year = addPicker(row, labels[0]);
        month = addPicker(row, labels[1]);
        day = addPicker(row, labels[2]);
        int[] at = selected != null ? selected : start;
        year.setMinValue(start[0]);
        year.setMaxValue(end[0]);
        year.setValue(at[0]);
        updateRanges();
        month.setValue(at[1]);
        updateRanges();
        day.setValue(at[2]);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = new int[]{year.getValue(), month.getValue(), day.getValue()};
                        if (listener != null) {
                            listener.onDatePicked(String.valueOf(selected[0]), twoDigits(selected[1]), twoDigits(selected[2]));
                        }
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout row, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker);
        TextView text = new TextView(activity);
        text.setText(label);
        row.addView(text);
        return picker;
    }

    /**
     * Limits the months to the chosen year and the days to the chosen month, within the range.
     */
    private void updateRanges() {
        int y = year.getValue();
        month.setMinValue(y == start[0] ? start[1] : 1);
        month.setMaxValue(y == end[0] ? end[1] : 12);
        int m = month.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m - 1, 1);
        day.setMinValue(y == start[0] && m == start[1] ? start[2] : 1);
        day.setMaxValue(y == end[0] && m == end[1] ? end[2] : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
