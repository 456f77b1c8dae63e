/*
 * Enlarges the characters at indexes 3 to 5 of the content to 2.5 times the normal size.
 */
package com.miriria.repast.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class SpanUtil {
    public static SpannableString dataSpan(String content){
        SpannableString spannableString=new SpannableString(content);
        // The content must have text after a "\n", or index 1 throws
        // ArrayIndexOutOfBoundsException. The span also needs at least six characters.
        String date=content.split("\n")[1];
        //设置字号为相对大小
        spannableString.setSpan(new RelativeSizeSpan(2.5f), 3, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
