// Stand-in for the jrmf360 red-packet wallet client (com.jrmf360.rylib): no wallet can be opened here, so the request is dropped as cancelled.
package com.jrmf360.rylib;

import android.app.Activity;

public class JrmfClient {

    public static void intentWallet(Activity activity) {
    }
}
