// Stand-in for Android-PickerView's TimePickerView, which can't be had here: asks with the framework's date and time picker dialogs.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * show() opens a DatePickerDialog when the type has a year, month or day, then a 24-hour TimePickerDialog when it
 * has an hour or minute; OK on the last one hands the picked Date, kept inside the range, and the shown view to
 * the listener. The wheel styling of the original (labels, divider, text size) has no counterpart and is ignored.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private Integer submitColor;
        private Integer cancelColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Shown fields: year, month, day, hour, minute, second. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /** Null (the only use) means dialog mode, which is the only mode here. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private final Calendar selected;

    private TimePickerView(Builder builder) {
        b = builder;
        selected = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
    }

    public void show(final View v) {
        final Calendar picked = (Calendar) selected.clone();
        // Only the framework's whole date and time dialogs exist here, so a type with just year
        // and month still asks for a day, and one with just an hour still asks for minutes; the
        // library's wheels show only the fields the type picks.
        if (b.type[0] || b.type[1] || b.type[2]) {
            DatePickerDialog dialog = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    picked.set(year, month, dayOfMonth);
                    pickTime(picked, v);
                }
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            if (b.startDate != null) {
                dialog.getDatePicker().setMinDate(b.startDate.getTimeInMillis());
            }
            if (b.endDate != null) {
                dialog.getDatePicker().setMaxDate(b.endDate.getTimeInMillis());
            }
            showColored(dialog);
        } else {
            pickTime(picked, v);
        }
    }

    private void pickTime(final Calendar picked, final View v) {
        if (b.type[3] || b.type[4]) {
            showColored(new TimePickerDialog(b.context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    picked.set(Calendar.MINUTE, minute);
                    done(picked, v);
                }
            }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true));
        } else {
            done(picked, v);
        }
    }

    private void done(Calendar picked, View v) {
        // No dialog asks for seconds, so when type[5] is set the second stays that of the starting
        // date; the library shows a seconds wheel for it.
        if (!b.type[5]) {
            picked.set(Calendar.SECOND, 0);
        }
        picked.set(Calendar.MILLISECOND, 0);
        if (b.startDate != null && picked.before(b.startDate)) {
            picked.setTimeInMillis(b.startDate.getTimeInMillis());
        }
        if (b.endDate != null && picked.after(b.endDate)) {
            picked.setTimeInMillis(b.endDate.getTimeInMillis());
        }
        selected.setTimeInMillis(picked.getTimeInMillis());
        b.listener.onTimeSelect(picked.getTime(), v);
    }

    private void showColored(AlertDialog dialog) {
        dialog.show();
        if (b.submitColor != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(b.submitColor);
        }
        if (b.cancelColor != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(b.cancelColor);
        }
    }
}
