/*
 * Vibrates the device for a given time through the system Vibrator service, or shows a toast when
 * the device has none. cancel stops a vibration that is running.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    private Vibrator vibrator;
    private Context context;

    public VibratorUtil(Context context) {
        this.context=context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 震动milliseconds毫秒
     */
    public void vibrate(int milliseconds) {
        // On a device without a vibrator, the message is shown through the deprecated
        // ToastUtil.show, a short toast.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }else {
            ToastUtil.show(context,"没有震动器");
        }

    }

    /**
     * 取消震动
     */
    public void virateCancle() {
        vibrator.cancel();
    }
}
