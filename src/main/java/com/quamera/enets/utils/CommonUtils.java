package com.quamera.enets.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.common.base.Strings;
import com.quamera.enets.exceptions.InvalidArgumentException;
import com.quamera.enets.model.PaymentInfoListDataModel;

import java.util.Calendar;
import java.util.List;

/**
 * Static helpers shared by the SDK views: network, keyboard, card number and payment list checks.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppAvailable(String packageName, Context context) throws InvalidArgumentException {
        if (Strings.isNullOrEmpty(packageName) || context == null)
            throw new InvalidArgumentException("Package name and context are required.");
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showKeyBoard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void hideKeyBoard(Activity activity, Window window) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    /**
     * Client info sent with the requests: maker, model and Android version of the device.
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }

    /**
     * Card brand from the number's prefix: "VISA" (4), "MASTERCARD" (51-55, 2221-2720),
     * "AMEX" (34, 37), "EMPTY" for no number and "UNKNOWN" for any other.
     */
    public static String getCreditCardMode(String pan) {
        if (Strings.isNullOrEmpty(pan))
            return "EMPTY";
        if (pan.matches("4\\d*"))
            return "VISA";
        if (pan.matches("(5[1-5]|222[1-9]|22[3-9]\\d|2[3-6]\\d\\d|27[01]\\d|2720)\\d*"))
            return "MASTERCARD";
        if (pan.matches("3[47]\\d*"))
            return "AMEX";
        return "UNKNOWN";
    }

    /**
     * Payment mode of the card number: "CA" for AMEX, "CC" for Visa and MasterCard, "" otherwise.
     */
    public static String getPaymentMode(String pan) {
        switch (getCreditCardMode(pan)) {
            case "AMEX":
                return "CA";
            case "VISA":
            case "MASTERCARD":
                return "CC";
            default:
                return "";
        }
    }

    public static boolean luhnCheck(String pan) {
        if (Strings.isNullOrEmpty(pan) || !pan.matches("\\d+"))
            return false;
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * Expiry check of a card date "MMYY". True while the card can still be used, that is up to
     * the end of its expiry month; false once that month has passed.
     */
    public static boolean isExpired(String mmyy) {
        int month = Integer.parseInt(mmyy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmyy.substring(2, 4));
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month >= thisMonth);
    }

    public static String omitHyphens(String text) {
        return text.replace("-", "");
    }

    public static boolean contains(List<PaymentInfoListDataModel> list, String paymtSvcId) {
        for (PaymentInfoListDataModel p : list) {
            if (paymtSvcId.equals(p.getPaymtSvcId()))
                return true;
        }
        return false;
    }

    /**
     * First payment service whose ID starts with the mode, e.g. "APS" finds "APS_SGD_NETSPAY".
     */
    public static PaymentInfoListDataModel getPaymentMethod(List<PaymentInfoListDataModel> list, String mode) {
        for (PaymentInfoListDataModel p : list) {
            if (p.getPaymtSvcId() != null && p.getPaymtSvcId().startsWith(mode))
                return p;
        }
        return null;
    }
}
