// Stand-in for the WeChat SDK's PayResp (com.tencent.mm.opensdk): the WeChat client's answer to a payment.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
