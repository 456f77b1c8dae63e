/*
 * Stand-in for Android-PickerView's CustomListener (library not served by any registry): handed
 * the view inflated from the app's own picker layout so the app can wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
