/*
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener (library not served by any
 * registry): told the date each time a wheel of the time picker changes.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
