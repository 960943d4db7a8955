// Stand-in for the UnionPay client's UPPayAssistEx (com.unionpay): no payment app can be opened here, so the payment is left unpaid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** The caller hears nothing back: the payment stays unpaid. */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
    }
}
