/*
 * Stand-in for Android-PickerView 4.x's TimePickerView (library not served by any registry): a
 * year/month/day/hour/minute/second picker on android.widget.NumberPicker wheels, limited to the
 * builder's range. Its content is the app's own layout (setLayoutRes, wheels found by the ids year,
 * month, day, hour, min, second) or, without one, a title bar with cancel and submit over a row of
 * wheels built here. It is shown as an overlay on the decor view, or in a Dialog when isDialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    // Lowest and highest value of each wheel before the range is applied; the day's highest is
    // the length of the chosen month.
    private static final int[] MIN = {0, 1, 1, 0, 0, 0};
    private static final int[] MAX = {0, 12, 31, 23, 59, 59};

    private final PickerOptions options;
    private final NumberPicker[] wheels = new NumberPicker[6];
    // What setType shows or hides: the wheel itself in the app's layout, wheel plus label here.
    private final View[] cells = new View[6];
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final int[] start;
    private final int[] end;
    private Dialog dialog;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;

        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        if (options.layoutRes != 0) {
            View content = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(content);
            // With the app's layout this stub puts no labels anywhere, so options.labels go
            // unused; the library sets them on its wheels.
            for (int i = 0; i < 6; i++) {
                int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
                wheels[i] = (NumberPicker) content.findViewById(id);
                cells[i] = wheels[i];
            }
            options.customListener.customLayout(content);
        } else {
            contentContainer.addView(buildContent(context));
        }

        rootView = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCancelable(options.cancelable);
            dialog.setCanceledOnTouchOutside(options.cancelable);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimePickerView.this.options.cancelable) {
                        dismiss();
                    }
                }
            });
        }

        start = fields(options.startDate != null ? options.startDate : calendar(1900, 0, 1, 0, 0, 0));
        end = fields(options.endDate != null ? options.endDate : calendar(2100, 11, 31, 23, 59, 59));
        for (int i = 0; i < 6; i++) {
            cells[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setWrapSelectorWheel(options.cyclic);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setWheels(values());
                    if (TimePickerView.this.options.timeSelectChangeListener != null) {
                        TimePickerView.this.options.timeSelectChangeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
        }
        setWheels(fields(options.date != null ? options.date : Calendar.getInstance()));
    }

    /** The built-in content: cancel, title and submit over one wheel and label a field. */
    private View buildContent(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, options.cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.cancelListener != null) {
                    options.cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        TextView title = barText(context, options.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, options.submitText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        layout.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 6; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            wheels[i] = new NumberPicker(context);
            cell.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(context);
            label.setText(options.labels[i]);
            cell.addView(label);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cells[i] = cell;
        }
        layout.addView(row);
        return layout;
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Puts the wanted values on the wheels, each kept within its field's bounds and, while the
     * fields above it equal the range's first or last date, within that date.
     */
    private void setWheels(int[] v) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = i == 0 ? start[0] : MIN[i];
            int hi = i == 0 ? end[0] : i == 2 ? daysInMonth(v[0], v[1]) : MAX[i];
            if (i > 0 && atStart) {
                lo = Math.max(lo, start[i]);
            }
            if (i > 0 && atEnd) {
                hi = Math.min(hi, end[i]);
            }
            v[i] = Math.max(lo, Math.min(hi, v[i]));
            NumberPicker wheel = wheels[i];
            // Order the two calls so that the wheel's minimum never passes its maximum.
            if (lo > wheel.getMaxValue()) {
                wheel.setMaxValue(hi);
                wheel.setMinValue(lo);
            } else {
                wheel.setMinValue(lo);
                wheel.setMaxValue(hi);
            }
            wheel.setValue(v[i]);
            atStart = atStart && v[i] == start[i];
            atEnd = atEnd && v[i] == end[i];
        }
    }

    private int[] values() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = wheels[i].getValue();
        }
        return v;
    }

    private Date getTime() {
        int[] v = values();
        return calendar(v[0], v[1] - 1, v[2], v[3], v[4], v[5]).getTime();
    }

    private static int daysInMonth(int year, int month) {
        return calendar(year, month - 1, 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /** year, month (1-12), day, hour, minute, second of a calendar. */
    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /** Shows the picker for the view that was clicked; that view is passed back on select. */
    public void show(View v) {
        // The overlay is added at once here; the library also plays an in-animation on the
        // content.
        clickView = v;
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ViewGroup decorView = options.decorView != null ? options.decorView
                    : (ViewGroup) ((Activity) options.context).getWindow().getDecorView();
            decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        options.timeSelectListener.onTimeSelect(getTime(), clickView);
    }

    /**
     * The overlay is removed at once here; the library plays an out-animation first and removes it
     * when that ends.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog the picker is shown in, or null when it is shown as an overlay. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The layout that holds the picker's content (its parent is a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
