/*
 * Romanizes Chinese text with ICU's transliterator chain: Han to Latin, then tone marks stripped
 * to ASCII, then lowercase.
 */
package com.torviza.seeyou.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音。
 */
public class HanZiToPinYin {

    /** 小写、不带声调、不带空格，如 "北京" 得 "beijing" */
    public static String getPingYin(String hanzi) {
        // The transliterator puts spaces between syllables, and these are removed here.
        return Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower")
                .transliterate(hanzi).replace(" ", "");
    }
}
