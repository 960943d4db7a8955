// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.im.ECTextMessageBody (IM SDK, not served): a text body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
