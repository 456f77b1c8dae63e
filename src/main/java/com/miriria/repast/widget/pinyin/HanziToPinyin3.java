/*
 * Tokenizes a string in one pass. It buffers consecutive characters of the same non-Han class and
 * flushes the buffer when the class changes, when a Han character arrives, or at whitespace. get
 * builds a new list each call, so the shared singleton keeps no state between calls.
 */
package com.miriria.repast.widget.pinyin;

import java.util.ArrayList;

/**
 * Splits text into tokens the way the AOSP contacts HanziToPinyin does: runs of Latin text,
 * single Han characters, and runs of anything else; whitespace separates tokens and is dropped.
 * There is no pinyin table here, so a Han character's target is the character itself.
 */
public class HanziToPinyin3 {

    private static HanziToPinyin3 sInstance;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin3 getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin3();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder sb = new StringBuilder();
        // The starting type matters only once the buffer has content, and by then the first
        // character has already set it.
        int tokenType = Token.LATIN;
        int i = 0;
        while (i < input.length()) {
            // Reading by code point keeps a surrogate pair together as one character and one step.
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            i += Character.charCount(codePoint);
            if (Character.isWhitespace(codePoint)) {
                addToken(sb, tokens, tokenType);
            } else if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                // The pending run is flushed first, so the Han token keeps its place in the output
                // order.
                addToken(sb, tokens, tokenType);
                tokens.add(new Token(Token.PINYIN, character, character));
            } else {
                // Anything below 256, including Latin-1 letters such as é, counts as LATIN. For
                // example, "a€b" gives LATIN "a", UNKNOWN "€" and LATIN "b", and "ab中 c" gives
                // LATIN "ab", PINYIN "中" and LATIN "c".
                int type = codePoint < 256 ? Token.LATIN : Token.UNKNOWN;
                if (type != tokenType) {
                    addToken(sb, tokens, tokenType);
                }
                tokenType = type;
                sb.append(character);
            }
        }
        // The final flush emits a run that reaches the end of the input.
        addToken(sb, tokens, tokenType);
        return tokens;
    }

    private void addToken(StringBuilder sb, ArrayList<Token> tokens, int tokenType) {
        // An empty buffer adds nothing, so consecutive spaces or a space after a Han character
        // produce no empty tokens.
        if (sb.length() == 0) {
            return;
        }
        String str = sb.toString();
        tokens.add(new Token(tokenType, str, str));
        sb.setLength(0);
    }
}
