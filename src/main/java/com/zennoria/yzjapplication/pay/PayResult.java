/*
 * Splits a raw payment result string into status, memo and result, each taken from its key={...}
 * section by plain text search; a missing key leaves that field null.
 */
package com.zennoria.yzjapplication.pay;

/**
 * 支付结果，解析 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        memo = value(rawResult, "memo");
        result = value(rawResult, "result");
    }

    /**
     * 取 key={...} 花括号里的内容，没有该项时为 null
     */
    private static String value(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        // Skips the key and the two characters ={, e.g. resultStatus={9000} leaves start on the 9.
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        // For resultStatus={9000};memo={};result={}, memo ends at its own }; and is empty; result
        // has no }; after it, so it ends at the last }, also empty.
        return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
