// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.im.ECVoiceMessageBody (IM SDK, not served): a voice file body.
package com.yuntongxun.ecsdk.im;

public class ECVoiceMessageBody extends ECFileMessageBody {
    private int duration;

    public int getDuration() {
        return duration;
    }
}
