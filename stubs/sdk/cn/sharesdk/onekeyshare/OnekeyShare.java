// Stand-in for ShareSDK's OnekeyShare share sheet (cn.sharesdk): the share completes at once on the platform named by the system property sharesdk.share.platform (default QQ).
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private PlatformActionListener mCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        mCallback.onComplete(ShareSDK.getPlatform(System.getProperty("sharesdk.share.platform", "QQ")), 9 /* share */, new HashMap<String, Object>());
    }
}
