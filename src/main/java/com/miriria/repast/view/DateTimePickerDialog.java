/*
 * The caller chains setDateView, optionally sets a callback, and calls show(), which opens the
 * picker on today's date. This object is the picker's listener, so onDateSet writes the formatted
 * date into the view and then notifies the callback.
 */
package com.miriria.repast.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker that writes the chosen date into a TextView as yyyy-MM-dd, then calls back.
 */
public class DateTimePickerDialog implements DatePickerDialog.OnDateSetListener {

    private Activity context;
    private TextView dateView;
    private DateTimePickerCallback callback;

    public DateTimePickerDialog(Activity context) {
        this.context = context;
    }

    public DateTimePickerDialog setDateView(TextView dateView) {
        this.dateView = dateView;
        return this;
    }

    public void setCallback(DateTimePickerCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Does nothing for a missing or finishing activity, because the dialog could not attach to
        // its window.
        if (context == null || context.isFinishing()) return;
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so 1 is added: month 0 and day 5 become "-01-05".
        // setDateView must be called before a date is picked.
        dateView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
        if (callback != null) callback.changeColor(dateView);
    }

    public interface DateTimePickerCallback {
        void changeColor(TextView dateView);
    }
}
