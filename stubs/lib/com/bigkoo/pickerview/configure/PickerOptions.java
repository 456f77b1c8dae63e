/*
 * Stand-in for Android-PickerView's PickerOptions (library not served by any registry): the
 * settings TimePickerBuilder collects and TimePickerView is built from.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;

    /** Which of year, month, day, hour, minute, second are shown. */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Empty by default here; the library falls back to 年, 月, 日, 时, 分, 秒.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public int layoutRes;
    public CustomListener customListener;

    public String submitText = "确定";
    public String cancelText = "取消";
    public String titleText = "";

    public boolean cancelable = true;
    public boolean cyclic;
    public boolean isDialog;
    public ViewGroup decorView;
}
