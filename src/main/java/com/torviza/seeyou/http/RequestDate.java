package com.torviza.seeyou.http;

/**
 * A failed reply handed to onFailure/onLoginFail: the reply's code and message, and what came
 * with it (the reply's info, a body, or the exception).
 */
public class RequestDate {
    public int code;
    public String msg;
    public Object data;

    public RequestDate(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public RequestDate(int code, String msg, Object data) {
        this(code, msg);
        this.data = data;
    }
}
