// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.opensdk): a request sent to the WeChat client.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
