/*
 * Holds shared constants for the payment SDK: URL fragments grouped as 3DS and non-3DS, string
 * keys sharing a com.quamera.enets.view.extra prefix, request codes, and build labels. Every field
 * is final except is3DS. PaymentRequestManager logs SDK_VERSION and FLAVOUR at the start of each
 * payment request.
 */
package com.quamera.enets.constants;

public final class Constants {

    public static final String URL_3DS_POSTFIX_1 = "pluginpages/acsRedirectForMobile";
    public static final String URL_3DS_POSTFIX_2 = "3dsg.bank.example/acspage";
    public static final String URL_3DS_POSTFIX_3 = "credit/paResSubmitForm";
    public static final String URL_3DS_POSTFIX_4 = "credit";

    public static final String URL_NON_3DS_PREFIX_1 = "https://test2.gateway.example/pay2/debit/txnEnd.do";
    public static final String URL_NON_3DS_PREFIX_2 = "https://test2.gateway.example/pay/banksimOLD/login2";

    /**
     * The only non-final field: it starts false, is shared process-wide, and any code can change
     * it at runtime.
     */
    public static boolean is3DS = false;

    /**
     * Being final and false, any check on this flag is a compile-time constant.
     */
    public static final boolean isFireBaseEnabled = false;

    public static final String NETSPAY_APP_SUCCESS = "00000";

    public static final String NETS_PAY_URI = "com.quamera.netspay";

    public static final String FLAVOUR = "UAT";
    public final static String SDK_VERSION = "1.2.1";
    public final static String NETSPAY_APP_NAME = "NetsPay";
    /**
     * The request codes 3, 1 and 6 are distinct, so they can be told apart when compared with one
     * another.
     */
    public final static int REQUEST_CODE_BILL_PAY_ACTIVITY = 3;
    public final static int REQUEST_CODE_WEB_VIEW = 1;
    /**
     * Changing any key value below breaks every reader still using the old string.
     */
    public final static String TXN_STATUS = "com.quamera.enets.view.extra.TXN_STATUS";
    public final static String TXN_DATA = "com.quamera.enets.view.extra.TXN_DATA";
    public final static String TXN_HMAC = "com.quamera.enets.view.extra.TXN_HMAC";
    public final static String TXN_ERROR_CODE = "com.quamera.enets.view.extra.ERROR_CODE";
    public final static String TXN_ACTION_CODE = "com.quamera.enets.view.extra.ACTION_CODE";
    public final static String CHOICE = "com.quamera.enets.view.extra.PaymentMethodsListFragment.CHOICE";
    public final static String PAYMENT_LIST_RESPONSE_DATA = "com.quamera.enets.view.extra.PaymentMethodsListFragment.PAY_DATA";
    public final static int REQUEST_CREDIT_CARD_DETAIL_PAGE = 6;
    public final static String CANCELLED_ACTION_STATUS = "com.quamera.enets.view.extra.ACTION_STATUS";
    public final static String CANCELLED_RESULT_STATUS = "com.quamera.enets.view.extra.CANCELLED_STATUS";
    public final static String SUCCESS_RESULT_STATUS = "com.quamera.enets.view.extra.SUCCESS_STATUS";
    public final static String BILL_PAY_RESULT = "com.quamera.enets.view.extra.PaymentMethodsListFragment.BILL_PAY_RESULT";
    public final static String TXN_RAND = "com.quamera.enets.view.extra.PaymentMethodsListFragment.TXN_RAND";
    public final static String TERM_URL = "com.quamera.enets.view.extra.PaymentCardDetails.TERM_URL";
    public final static String PAR_REQ = "com.quamera.enets.view.extra.PaymentCardDetails.PAR_REQ";
    public final static String MD = "com.quamera.enets.view.extra.PaymentCardDetails.MD";

    public final static String ACS_URL = "com.quamera.enets.view.extra.PaymentCardDetails.ACS_URL";
}
