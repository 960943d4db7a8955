// Stand-in for ShareSDK (cn.sharesdk): social sign-in and sharing, with one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context context) {
    }

    /** The same object for the same name; its getName() is the interned name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name.intern());
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
