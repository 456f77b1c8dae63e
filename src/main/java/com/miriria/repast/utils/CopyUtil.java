/*
 * Puts a trimmed copy of a string on the system clipboard; info must not be null, since trim is
 * called on it.
 */
package com.miriria.repast.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtil {
    /**
     * 复制功能
     *
     * @param con  一个上下文
     * @param info 要复制的字符串
     */
    public static void copyText(Context con, String info) {
        ClipboardManager cmb = (ClipboardManager) con
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(info.trim());
    }
}
