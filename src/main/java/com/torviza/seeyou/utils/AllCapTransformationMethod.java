/*
 * Shows lowercase ASCII letters as uppercase without changing the stored text.
 * ReplacementTransformationMethod maps each char of getOriginal to the char at the same index of
 * getReplacement.
 */
package com.torviza.seeyou.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框里的小写字母显示为大写（如车牌号）。
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    /**
     * Must stay index-aligned with UPPER: both hold 26 letters in the same order.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
