/*
 * Static helpers for device and locale queries, request signing, password hashing, Base64
 * encoding, video thumbnails and launching scanner screens in other installed apps. The two
 * signing methods share one scheme: sort the parameter strings, drop blank ones, join what is
 * left, then hash with a fixed salt appended. getBase64 feeds both the second signing method and
 * passwordEncrypt. The methods keep no state of their own, so they can be called in any order.
 */
package com.torviza.seeyou.utils;

import Decoder.BASE64Encoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.torviza.seeyou.utils.md5.EncryptionUtil;
import com.torviza.seeyou.utils.md5.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

import org.jsoup.helper.StringUtil;

public class SystemUtil {
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Gives language and country joined by a hyphen, such as "en-US". On Android N and later it
     * reads the first entry of the user's locale list rather than the JVM default locale.
     */
    public static String getSystemLanguageDeatil() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locList = LocaleList.getDefault();
            Locale deflocale = locList.get(0);
            return deflocale.getLanguage() + "-" + deflocale.getCountry();
        } else {
            return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        }
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Returns null when the telephony service is unavailable.
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }



    /**
     * Returns an empty string, not null, when the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static String getPropertyAgent() {
        return System.getProperty("http.agent");
    }


    /**
     * The timestamp only acts as a guard: zero gives "", and any other value is not mixed into the
     * hash. Sorting makes the result independent of argument order, and it sorts the caller's
     * array in place. Example: {"b", "a", ""} sorts to {"", "a", "b"}, the blank entry is skipped,
     * "ab" is MD5-hashed, the salt is appended, and SHA-512 of that is returned.
     */
    public static String buideSignature(long timestamp, String[] params) {
        if (timestamp == 0) {
            return "";
        }
        Arrays.sort(params);
        int len = params.length;
        if (params != null && len > 0) {
            // The capacity is only a starting size, and the builder grows as needed.
            StringBuilder signBuilder = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                if (!StringUtil.isBlank(params[i])) {
                    signBuilder.append(params[i]);
                }
            }
            Log.e("加密之后数据", "加密数据：" + signBuilder.toString());
            return EncryptionUtil.SHA512(MD5Helper.encrypt(signBuilder.toString()) + "SIGNATURE_SALT_PLACEHOLDER");
        } else {
            return "";
        }
    }

    /**
     * Same sort, skip and join steps as buideSignature. Here the joined string is Base64-encoded
     * instead of MD5-hashed before the salt and SHA-512 are applied.
     */
    public static String buideBofoLinSignature(long timestamp, String[] params) {
        if (timestamp == 0) {
            return "";
        }
        Arrays.sort(params);
        int len = params.length;
        if (params != null && len > 0) {
            StringBuilder signBuilder = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                if (!StringUtil.isBlank(params[i])) {
                    signBuilder.append(params[i]);
                }
            }
            Log.e("加密之后数据", "加密数据：" + signBuilder.toString());
            // Strips whitespace, line breaks and '*' from the encoder output, so a long input that
            // the encoder wraps across lines still gives one continuous string to hash.
            String encodeByte = getBase64(signBuilder.toString()).replaceAll("[\\s*\t\n\r]", "");
            Log.e("base64", "base64:" + encodeByte);
            String signature = EncryptionUtil.SHA512(encodeByte + "BOFOLIN_SIGNATURE_SALT_PLACEHOLDER");
            Log.e("SHA512", "SHA512:" + encodeByte);
            return signature;
        } else {
            return "";
        }
    }

    /**
     * Returns null if the path is rejected. The retriever is released in finally so its native
     * resources are freed on both paths.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }


    /**
     * Returns null only if UTF-8 encoding is reported unsupported. For example, "ab" encodes to
     * "YWI=".
     */
    public static String getBase64(String sign) {
        byte[] b = null;
        String s = null;
        try {
            b = sign.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (b != null) {
            s = new BASE64Encoder().encode(b);
        }
        return s;
    }


    /**
     * Hashes the Base64 form of the password, not the raw text, so the same password always gives
     * the same MD5 digest.
     */
    public static String passwordEncrypt(String password) {
        String base64Psw = getBase64(password);
        String md5 = MD5Helper.encrypt(base64Psw.toString());
        return md5;
    }


    /**
     * Opens a fixed activity of another installed app with an extra asking for its scanner.
     * NEW_TASK is needed because the context may not be an activity. Any failure, such as the app
     * being missing, shows a short toast instead of throwing.
     */
    public static void toWeChatScanDirect(Context ctx) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("android.intent.action.VIEW");
            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, "无法跳转到微信，请检查是否安装了微信", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts the scanner through a URI scheme handled by another app and shows a toast if no
     * activity resolves it.
     */
    public static void toAliPayScan(Context ctx) {
        try {
            final String uri = "alipayqr://platformapi/startapp?saId=10000007";
            ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
        } catch (Exception e) {
            Toast.makeText(ctx, "打开失败，请检查是否安装了支付宝", Toast.LENGTH_SHORT).show();
        }
    }

}
