/*
 * Carries one payment result string as a public field, with no logic.
 */
package com.torviza.seeyou.been.points;

/**
 * desc：支付结果
 */
public class PayResultInfo {

    public String result;
}
