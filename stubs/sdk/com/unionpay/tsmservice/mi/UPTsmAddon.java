// Stand-in for the UnionPay TSM add-on (com.unionpay.tsmservice.mi), whose handler callback UPTsmAddon$1 is in the app tree: nothing to bind here.
package com.unionpay.tsmservice.mi;

// No anonymous class here: javac would name it UPTsmAddon$1, like the class in the app tree.
public class UPTsmAddon {

    static void access$10900() {
    }

    static void access$11400() {
    }
}
