/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (library not served by any registry):
 * told the picked date, and the view the picker was shown for, when the selection is confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
