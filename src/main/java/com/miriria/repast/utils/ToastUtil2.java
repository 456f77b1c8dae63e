package com.miriria.repast.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    /**
     * A static Toast reuses one instance, so rapid calls replace its text instead of queuing; it
     * keeps the application's context, not the first caller's.
     */
    private static Toast toast;

    public static void showToast(Context context, String info) {
        if (toast==null) {
            toast = Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG);
        }else{
            toast.setText(info);
        }
        toast.show();
    }
}
