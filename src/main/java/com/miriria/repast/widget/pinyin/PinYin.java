/*
 * Turns text into lowercase, replacing each token recognised as pinyin-convertible with its pinyin
 * and keeping other tokens as written.
 */
package com.miriria.repast.widget.pinyin;

import java.util.ArrayList;

public class PinYin {

    public static String getPinYin(String input) {
        ArrayList<HanziToPinyin3.Token> tokens = HanziToPinyin3.getInstance().get(input);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin3.Token token : tokens) {
                if (HanziToPinyin3.Token.PINYIN == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        // A null or empty token list gives an empty string.
        return sb.toString().toLowerCase();
    }
}
