// Stand-in for Rong Cloud's io.rong.imkit.RongContext (IM UI kit, not served): the kit's context, wrapping the
// application context given to RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext sContext;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sContext = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return sContext;
    }
}
