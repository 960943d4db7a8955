/*
 * Wraps the result map of an Alipay call and picks out its status and result strings.
 */
package com.torviza.seeyou.ui.points;

import java.util.Map;

/**
 * 支付宝支付/授权结果：resultStatus 为 "9000" 时成功，result 为需要验证的信息
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A key missing from the map leaves its field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
