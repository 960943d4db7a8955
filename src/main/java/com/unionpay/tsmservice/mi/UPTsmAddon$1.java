/*
 * Handler callback holding a UPTsmAddon that maps message code 0 and code 1 each to a static
 * UPTsmAddon routine.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class UPTsmAddon$1 implements Handler.Callback {
    final UPTsmAddon addon;

    UPTsmAddon$1(UPTsmAddon addon) {
        this.addon = addon;
    }

    @Override
    public final synchronized boolean handleMessage(Message message) {
        switch (message.what) {
            // Returning false lets the Handler fall back to its own handleMessage for any other
            // code.
            default:
                return false;
            case 0:
                UPTsmAddon.access$10900();
                return true;
            case 1:
                UPTsmAddon.access$11400();
                return true;
        }
    }
}
