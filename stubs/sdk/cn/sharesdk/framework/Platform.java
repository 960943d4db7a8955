// Stand-in for ShareSDK's Platform (cn.sharesdk): sign-in completes with the account named by the system properties sharesdk.user.id and sharesdk.user.name, and is cancelled when they are unset.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    /** The action number of a sign-in, as the callers read it. */
    static final int ACTION_AUTHORIZING = 1;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** The platform's own app is taken as installed. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return mDb.userId != null;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        mDb.userId = System.getProperty("sharesdk.user.id");
        mDb.userName = System.getProperty("sharesdk.user.name");
        if (mDb.userId == null) {
            mListener.onCancel(this, ACTION_AUTHORIZING);
        } else {
            mListener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }
}
