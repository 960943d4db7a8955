// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.opensdk): the WeChat client's answer; errCode 0 done, -1 error, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
