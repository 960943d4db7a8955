/*
 * Shows a bottom sheet that lists the payment services from a payment-method response, launches
 * the flow for the chosen service and reports the outcome to a PaymentCallback. A caller first
 * passes the response to validatePaymentList, which filters it through removeItems into
 * refinedList and sets isSingle when exactly one service is left. setupDialog then builds the
 * RecyclerView and, in the single case, routes right away without waiting for a tap. routeRequests
 * starts a card-details activity, a bank-list web view, or a QR request whose response launches an
 * external payment app. Each activity reports back through onActivityResult, which dismisses the
 * sheet and turns the returned intent into onResult or onFailure on the callback set by
 * setPaymentCallback.
 */
package com.quamera.enets.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.quamera.enets.R;
import com.quamera.enets.constants.Constants;
import com.quamera.enets.exceptions.InvalidArgumentException;
import com.quamera.enets.exceptions.InvalidPaymentRequestException;
import com.quamera.enets.exceptions.InvalidResponseData;
import com.quamera.enets.listener.PaymentCallback;
import com.quamera.enets.listener.RecyclerTouchListener;
import com.quamera.enets.listener.RequestListener;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.PaymentInfoListDataModel;
import com.quamera.enets.model.PaymentMethodResponseDataModel;
import com.quamera.enets.model.PaymentResponseDataModel;
import com.quamera.enets.model.QRRequestDataModel;
import com.quamera.enets.model.QRResponseDataModel;
import com.quamera.enets.model.RequestDataBundle;
import com.quamera.enets.network.ResponseDataManager;
import com.quamera.enets.utils.CommonUtils;
import com.quamera.enets.utils.result.DebitCreditPaymentResponse;
import com.quamera.enets.utils.result.ErrorCodeHandler;
import com.quamera.enets.utils.result.NETSError;
import com.quamera.enets.utils.result.NonDebitCreditPaymentResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Bottom Sheet Fragment to display the supported Payment list
 * RecyclerView is used to display the list items
 */

public final class PaymentMethodsListFragment extends BottomSheetDialogFragment {

    /**
     * Log tag passed to every CommonLogger call in this class, including the inner adapter and the
     * async QR listener.
     */
    private final String TAG = PaymentMethodsListFragment.class.getSimpleName();

    // To identify whether Premier card is present or not
    public static boolean is_Visa_Master = false;
    /**
     * Set together with is_Visa_Master by removeItems. Both flags are reset to false and then set
     * from the unfiltered service list, so they reflect the ids that were offered, not the single
     * card entry kept after filtering. Being static, the values outlive any one fragment instance.
     */
    public static boolean is_Amex = false;

    /**
     * Backing reference for getSharedInstance and closeBottomSheet. It is cleared only by the
     * onDestroy of the same instance.
     */
    private static PaymentMethodsListFragment paymentMethodList;

    /**
     * Root view inflated in setupDialog; its parent is the bottom sheet container whose behavior
     * gets configured.
     */
    private View contentView;
    /**
     * Must be set through setPaymentCallback before the sheet is shown, because the failure and
     * result paths call it without a null check.
     */
    private PaymentCallback paymentCallback;
    /**
     * Captured in onCreateDialog and used for inflation, resources, the progress dialog and the
     * activity intents. handleQRRequest refills it from getContext when it is null.
     */
    private Context globalContext;
    private RecyclerView payList;
    /**
     * Created in initPaymentList; it reads its rows from refinedList.
     */
    private PaymentMethodsAdapter pay_Adapter = null;

    /**
     * Stored only when validatePaymentList returns 0. It supplies the transaction data for the
     * bank-list, card and QR flows.
     */
    private PaymentMethodResponseDataModel paymentResponse = null;

    /**
     * Written by getQRRequestModel from the response's TxnRand each time a QR request is built.
     */
    private String txn_Rand = "";
    /**
     * Chooses between the "2200" and "2300" code groups in the failure branches of processStatus.
     * It is set by routeRequests before the matching activity starts.
     */
    private boolean isDebit = false;
    /**
     * Set by validatePaymentList. It decides whether setupDialog collapses the sheet to zero
     * height, whether a hidden sheet dismisses itself, and whether initPaymentList routes at once
     * or waits for a tap.
     */
    private boolean isSingle = false;
    /**
     * Filtered service list from removeItems. Both the adapter rows and the click listener's
     * position lookup index into this list, so their order matches.
     */
    private List<PaymentInfoListDataModel> refinedList = null;
    // To hold the single selected payment id
    public String singleSelectedPayment = "";

    /**
     * Only delegates to the superclass; nothing here depends on visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The context is captured here because setupDialog runs after onCreateDialog and stops with a
     * failure when globalContext is still null.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonLogger.i(TAG, "init");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        globalContext = getContext();
        return dialog;
    }

    /**
     * Lazily creates the shared instance and returns that same object until its onDestroy clears
     * the static reference; the next call then creates a new one.
     */
    public static PaymentMethodsListFragment getSharedInstance() {
        if (paymentMethodList == null) {
            paymentMethodList = new PaymentMethodsListFragment();
        }

        return paymentMethodList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check leaves the reference alone when a different, newer instance has already
        // replaced it.
        if (paymentMethodList == this) {
            paymentMethodList = null;
        }
    }

    /**
     * Expects validatePaymentList to have returned 0 beforehand, because initPaymentList reads
     * refinedList.size() and the isSingle flag set there.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Keeps the fragment instance across configuration changes, so refinedList,
        // paymentResponse and isDebit survive while a launched activity is in front.
        setRetainInstance(true);

        // Without a context nothing can be inflated, so the callback gets the failure and setup
        // stops before any content is set.
        if (globalContext == null) {
            CommonLogger.e(TAG, "Fragment context is null.");
            getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2100", "68001", "1"));
            return;
        }

        // Inflated with no root, so the view has no parent here; the removeView guard below only
        // acts if one is somehow present.
        contentView = View.inflate(globalContext, R.layout.modal_bottomsheet, null);
        // To avoid "The specified child already has a parent. You must call removeView() on the child's parent first." error
        if (contentView.getParent() != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null)
                parent.removeView(contentView);
        }
        dialog.setContentView(contentView);

        // After setContentView the view's parent is the bottom sheet frame inside a
        // CoordinatorLayout, which is why its layout params can be cast to
        // CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, which lets the behavior pick the
            // collapsed height from the sheet's size.
            bottomSheetBehavior.setPeekHeight(-1);
        }

        // With one service there is nothing to choose, so on show the sheet is collapsed to zero
        // height while initPaymentList routes straight to that service.
        if (isSingle) {
            /**
             * To hide the bottom sheet if Single item is available in Payment Method
             */
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // design_bottom_sheet is the FrameLayout that BottomSheetDialog wraps the
                    // content in; its parent is the CoordinatorLayout that holds the behavior.
                    final FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(android.support.design.R.id.design_bottom_sheet);
                    final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior.setPeekHeight(0);
                    // Asks the whole container to lay out again so that the new zero peek height
                    // takes effect at once.
                    coordinatorLayout.getParent().requestLayout();
                }
            });
        }

        // Turns off the dimmed backdrop that dialogs show by default.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Runs last because it needs contentView to be attached and, in single mode, starts
        // routing immediately.
        initPaymentList(contentView);
    }

    /**
     * Only a fully hidden sheet matters here. In single mode the sheet is collapsed on purpose, so
     * hiding does not dismiss it; dismissal then comes from onActivityResult or closeBottomSheet.
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                if (!isSingle) {
                    dismiss();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * To validate the Payment Response
     */
    public int validatePaymentList(PaymentMethodResponseDataModel response) {
        // Reset first so that a single-item result from an earlier call cannot carry over into
        // this one. Return codes are 0 for usable, 1 for a malformed response or a single item
        // without an id, and 2 for a list that is empty before or after filtering.
        isSingle = false;
        PaymentInfoListDataModel selectedMethod = null;

        if (response == null) {
            // Payment response object is null.
            CommonLogger.e(TAG, "Payment response is null.");
            return 1;
        }

        if (response.getMsg() == null) {
            CommonLogger.e(TAG, "Payment response message data is null.");
            return 1;
        }

        if (response.getMsg().getPaymtSvcInfoList() == null || response.getMsg().getPaymtSvcInfoList().size() == 0) {
            // Payment response service list either null or empty.
            CommonLogger.e(TAG, "Payment response service list either null or empty.");
            return 2;
        }

        // removeItems returns null when filtering throws, so both null and empty count as "nothing
        // to show" and give 2.
        refinedList = removeItems(response.getMsg().getPaymtSvcInfoList());
        if (refinedList == null || refinedList.isEmpty()) {
            return 2;
        }

        // Example: a list of ALIPAY and DD filters down to just DD, so singleSelectedPayment
        // becomes "DD", isSingle becomes true and the method returns 0.
        if (refinedList.size() == 1) {
            CommonLogger.i(TAG, "Service list size 1");
            selectedMethod = refinedList.get(0);
            if (selectedMethod == null) {
                CommonLogger.e(TAG, "PaymentInfoListDataModel is null");
                return 1;
            }
            singleSelectedPayment = selectedMethod.getPaymtSvcId();
            if (Strings.isNullOrEmpty(singleSelectedPayment)) {
                CommonLogger.e(TAG, "singleSelectedPayment is null");
                return 1;
            }
            isSingle = true;
        }

        // Saved only on success; every early return keeps whatever response an earlier call
        // stored.
        paymentResponse = response;
        return 0;
    }

    /**
     * To initialise the Payment list and its OnClickListeners
     */
    private void initPaymentList(View contentView) {

        // refinedList must be non-null here, which a 0 result from validatePaymentList guarantees.
        CommonLogger.i(TAG, "Payment list size " + refinedList.size());
        payList = (RecyclerView) contentView.findViewById(R.id.pay_list);
        pay_Adapter = new PaymentMethodsAdapter(refinedList);
        // Row size does not depend on adapter content, so RecyclerView can skip re-measuring
        // itself when items change.
        payList.setHasFixedSize(true);

        // RecyclerView only works with layout manager
        LinearLayoutManager llm = new LinearLayoutManager(globalContext);
        payList.setLayoutManager(llm);

        // Adding Horizontal separator/divider below each row
        payList.addItemDecoration(new PaymentListItemDivider(globalContext));
        // The list is still built in single mode even though the sheet is collapsed and the route
        // starts at once below.
        payList.setItemAnimator(new DefaultItemAnimator());

        payList.setAdapter(pay_Adapter);

        // No tap is awaited with one service; the id stored by validatePaymentList goes straight
        // to routeRequests.
        if (isSingle) {
            CommonLogger.i(TAG, "Service list size 1");
            routeRequests(singleSelectedPayment);
        } else {
            // Taps are handled through RecyclerTouchListener rather than row click listeners. The
            // position it reports indexes refinedList, the same list the adapter renders.
            payList.addOnItemTouchListener(new RecyclerTouchListener(globalContext, payList, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    PaymentInfoListDataModel selectedMethod = refinedList.get(position);

                    if (selectedMethod != null) {
                        // This local copy hides the singleSelectedPayment field, so a tap never
                        // overwrites the id stored by validatePaymentList.
                        String singleSelectedPayment = selectedMethod.getPaymtSvcId();

                        if (Strings.isNullOrEmpty(singleSelectedPayment)) {
                            CommonLogger.e(TAG, "singleSelectedPayment is null");
                            // The sheet is closed before the failure is reported, so the caller
                            // gets control back with no sheet on screen.
                            closeBottomSheet();
                            getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                            return;
                        }
                        // actions done when list item is clicked
                        routeRequests(singleSelectedPayment);
                    } else {
                        CommonLogger.e(TAG, "PaymentInfoListDataModel is null");
                        closeBottomSheet();
                        getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2100", "69005", "1"));
                    }
                }
            }));
        }
    }

    /**
     * Adapter to bind data to the ViewHolder
     * It creates the new view objects as requested by the Layout Manager
     */
    final class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.PaymentsViewHolder> {

        /**
         * Initialised from refinedList when the adapter is constructed, so the adapter keeps the
         * list object refinedList pointed to at that moment.
         */
        private List<PaymentInfoListDataModel> payMethodList = refinedList;

        /**
         * ViewHolder class holding the payment image and name views of a row.
         */
        public class PaymentsViewHolder extends RecyclerView.ViewHolder {
            /**
             * Both views are looked up once per holder so that onBindViewHolder does no
             * findViewById work.
             */
            TextView paymentName;
            ImageView paymentImage;

            public PaymentsViewHolder(View v) {
                super(v);
                paymentImage = (ImageView) v.findViewById(R.id.pay_image);
                paymentName = (TextView) v.findViewById(R.id.payment_name);
            }
        }

        /**
         * The list argument is not used; the data comes from refinedList.
         */
        public PaymentMethodsAdapter(List<PaymentInfoListDataModel> myList) {
        }

        // Create new views (invoked by the layout manager)
        @Override
        public PaymentMethodsAdapter.PaymentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_row, parent, false);
            // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
            PaymentsViewHolder vh = new PaymentsViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(PaymentMethodsAdapter.PaymentsViewHolder holder, int position) {

            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            PaymentInfoListDataModel paymentObject = payMethodList.get(position);

            // Matching is exact and case-sensitive. Example: "CC_SGD_AMEX" gets credit_card2 and
            // "Credit Card", while any unmatched id shows its raw id with the generic credit_card
            // image. Ids reaching here went through removeItems, which also calls equals on each
            // id, so a null id makes validatePaymentList fail before any binding happens.
            if (paymentObject.getPaymtSvcId().equals("APS_SGD_NETSPAY")) {
                holder.paymentImage.setImageBitmap(BitmapFactory.decodeResource(globalContext.getResources(), R.drawable.netspay));
                holder.paymentName.setText("NETSPay");
            } else if (paymentObject.getPaymtSvcId().equals("ALIPAY")) {
                holder.paymentImage.setImageBitmap(BitmapFactory.decodeResource(globalContext.getResources(), R.drawable.logo_paypal));
                holder.paymentName.setText("ALI Pay");
            } else if (paymentObject.getPaymtSvcId().equals("PAYLAH")) {
                holder.paymentImage.setImageBitmap(BitmapFactory.decodeResource(globalContext.getResources(), R.drawable.logo_android_pay));
                holder.paymentName.setText("Paylah");
            } else if (paymentObject.getPaymtSvcId().equals("CC_SGD") || paymentObject.getPaymtSvcId().equals("CC_SGD_AMEX")){
                holder.paymentImage.setImageBitmap(BitmapFactory.decodeResource(globalContext.getResources(), R.drawable.credit_card2));
                holder.paymentName.setText("Credit Card");
            } else if (paymentObject.getPaymtSvcId().equals("DD")){
                holder.paymentImage.setImageBitmap(BitmapFactory.decodeResource(globalContext.getResources(), R.drawable.enets));
                holder.paymentName.setText("Direct Debit");
            } else {
                holder.paymentName.setText(paymentObject.getPaymtSvcId());
                holder.paymentImage.setImageBitmap(BitmapFactory.decodeResource(globalContext.getResources(), R.drawable.credit_card));
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts payMethodList, the list captured at construction.
            return (payMethodList.size());
        }

    }

    /**
     * responsible for drawing the divider between each item on the list.
     * draws the divider drawable below each item on the list.
     */
    final class PaymentListItemDivider extends RecyclerView.ItemDecoration {

        /**
         * Loaded once per decoration; its bounds are reset for every child in each draw pass.
         */
        private Drawable mDivider;

        public PaymentListItemDivider(Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The line spans the list's inner width. Example: a width of 1080 with 16 of padding
            // on each side gives left 16 and right 1064.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Only attached children are visited, so lines are drawn just for the rows currently
            // laid out.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The line starts just below the row's bottom margin and is as tall as the
                // drawable's intrinsic height. Example: a bottom of 200, a margin of 0 and a
                // height of 2 give bounds 16, 200, 1064, 202.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                // Drawn in onDrawOver, so the line is painted after the rows and sits on top of
                // them.
                mDivider.draw(c);
            }
        }
    }

    /**
     * To call the APIs for each selected Payment Service
     */
    private void routeRequests(String singleSelectedPayment) {

        // Entry point for both the automatic single route and a tapped row.
        CommonLogger.i(TAG, "***************************************************************************");
        CommonLogger.i(TAG, singleSelectedPayment);

        // equalsIgnoreCase accepts any letter case here, unlike the exact equals used in the
        // adapter and removeItems. Both card ids open the same card screen, and isDebit false
        // selects the "2300" failure group.
        if (singleSelectedPayment.equalsIgnoreCase("CC_SGD") || singleSelectedPayment.equalsIgnoreCase("CC_SGD_AMEX")) {
            isDebit = false;
            startCreditCardView();
        } else if (singleSelectedPayment.equalsIgnoreCase("DD")) {
                // Marks the debit flow so that the failure paths report with "2200".
                isDebit = true;
                startBankListWebView();
        } else if (singleSelectedPayment.equalsIgnoreCase("APS_SGD_UOB_MIGHTY") || singleSelectedPayment.equalsIgnoreCase("APS_SGD_OCBC_PAYANYONE") ||
                    singleSelectedPayment.equalsIgnoreCase("APS_SGD_DBS_PAYLAH")) {
                // No action for these services
        } else if (singleSelectedPayment.equalsIgnoreCase("APS_SGD_NETSPAY")){
                // "APS" is the mode that getQRRequestModel hands to CommonUtils.getPaymentMethod
                // to find the merchant id for the QR request. An id matching none of these
                // branches starts nothing and leaves the sheet as it is.
                handleQRRequest("APS");
        }
    }

    /**
     * Request to get the QR response data
     */
    private void handleQRRequest(String mode) {

        // The context may be unset when routing runs in single mode before onCreateDialog captured
        // it, so it is read again here.
        if (globalContext == null) {
            globalContext = getContext();
        }

        // Not cancelable, so the user cannot back out while the QR call is in flight. It is shown
        // only after the local checks pass, and every later exit dismisses it.
        final ProgressDialog dialog = new ProgressDialog(globalContext);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);

        // Captured once so that the async listener reports to the same callback even if the field
        // changes before the response arrives.
        final PaymentCallback callback = getPaymentCallback();

        try {

            // Built before the network check; getQRRequestModel returns null for any invalid or
            // incomplete response instead of throwing.
            QRRequestDataModel qrRequestData = getQRRequestModel(mode);
            // Check internet connectivity before initiate the request
            if (!CommonUtils.isNetworkAvailable(globalContext)) {
                // With no network the request is never sent and the progress dialog has not been
                // shown yet.
                CommonLogger.e(TAG, "Internet is not available.");
                callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69001", "1"));
                return;
            }

            if (qrRequestData == null) {
                CommonLogger.e(TAG, "QR request object is null.");
                callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69004", "1"));
                return;
            }

            // Shown only once the request is ready to send.
            dialog.show();

            // To initiate the QR API call
            new PaymentRequestManagerExtension().sendQRDataRequest(qrRequestData, new RequestListener() {

                @Override
                public void onSuccess(Call call, Response response) {
                    try {
                        // Dismissed first, so every branch below, including the catches, starts
                        // with the progress dialog already gone.
                        dialog.dismiss();

                        // A response body can be read only once; the string is kept and used for
                        // both logging and parsing.
                        String strResponse = response.body().string();
                        CommonLogger.d(TAG, "QR response " + strResponse);

                        // The parser can throw InvalidResponseData, which the first catch below
                        // turns into the "69061" failure.
                        QRResponseDataModel responseData = ResponseDataManager.getInstance().parseQRResponseData(strResponse);
                        if (responseData == null) {
                            CommonLogger.e(TAG, "QR response object is null.");
                            closeBottomSheet();
                            callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69061", "1"));
                            return;
                        }

                        if (responseData.getMsg() == null) {
                            CommonLogger.e(TAG, "QR response message object is null.");
                            closeBottomSheet();
                            callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69061", "1"));
                            return;
                        }

                        // The installed-app check comes before the QR data check, so a missing app
                        // is reported with "69071" even when the QR data is also absent.
                        boolean isInstalled = CommonUtils.isAppAvailable("com.quamera.netspay", globalContext);
                        CommonLogger.d(TAG, "QR NetsTxnStatus " + responseData.getMsg().getNetsTxnStatus());

                        if (!isInstalled) {
                            CommonLogger.e(TAG, "Please install NETSPay app before proceed.");
                            closeBottomSheet();
                            callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69071", "1"));
                            return;
                        }

                        // An empty QR payload is treated like a missing one, because the external
                        // app needs the string passed in startBillPayActivity.
                        if (responseData.getMsg() == null || Strings.isNullOrEmpty(responseData.getMsg().getQrData())) {
                            CommonLogger.e(TAG, "QR payment information has been missing.");
                            closeBottomSheet();
                            callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69061", "1"));
                            return;
                        }

                        CommonLogger.d(TAG, "QR Data bundle " + responseData.getMsg().getQrData());

                        // The payment result comes back later through onActivityResult with
                        // request code 3.
                        startBillPayActivity(responseData);

                    } catch (InvalidResponseData e) {
                        // Parse failures map to "69061", the same code as an empty parse result.
                        CommonLogger.e(TAG, e.getMessage());
                        dialog.dismiss();
                        closeBottomSheet();
                        callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69061", "1"));
                    } catch (InvalidArgumentException ia) {
                        // Argument errors and any other exception both map to "68001".
                        CommonLogger.e(TAG, ia.getMessage());
                        dialog.dismiss();
                        closeBottomSheet();
                        callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "68001", "1"));
                    } catch (Exception e) {
                        CommonLogger.e(TAG, e.getMessage());
                        dialog.dismiss();
                        closeBottomSheet();
                        callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "68001", "1"));
                    }
                }

                @Override
                public void onFailed(Call call, NETSError e) {
                    // Transport or server failures arrive as a ready NETSError, which is forwarded
                    // unchanged after cleanup.
                    CommonLogger.e(TAG, "ResponseCode: " + e.responeCode);
                    CommonLogger.e(TAG, "ActionCode: " + e.actionCode);
                    dialog.dismiss();
                    closeBottomSheet();
                    callback.onFailure(e);
                }

            });

        } catch (InvalidPaymentRequestException e) {
            // Catches throws raised while building or sending the request.
            // InvalidPaymentRequestException gets "69004", the same code as a null request object.
            CommonLogger.e(TAG, e.getMessage());
            dialog.dismiss();
            closeBottomSheet();
            callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "69004", "1"));
        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            dialog.dismiss();
            closeBottomSheet();
            callback.onFailure(ErrorCodeHandler.getResponseCode("2500", "68001", "1"));
        }
    }

    /**
     * To open a webview to get the Bank list in DD case
     */
    private void startBankListWebView() {
        // Request code 1 is not handled specially in onActivityResult, so its result goes through
        // processStatus.
        Intent bankList = new Intent(globalContext, OTPCallBackWebView.class);
        Bundle intent_data = new Bundle();
        String choice = "DD";
        // This shared static flag is cleared before the web view starts, so the launched screen
        // sees the non-3DS setting.
        Constants.is3DS = false;

        // To get payment product type from Payment Response Message
        PaymentMethodResponseDataModel.message msg = validatePaymentResponse(getPaymentResponse());

        // Without a valid stored response there is no TxnRand to send, so the callback gets the
        // "2200" failure and no activity starts.
        if (msg == null) {
            getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "69005", "1"));
            return;
        }

        // Only TxnRand and the "DD" choice are passed; the web view gets no other response data.
        intent_data.putString("com.quamera.enets.view.extra.PaymentMethodsListFragment.TXN_RAND", msg.getTxnRand());
        intent_data.putString("com.quamera.enets.view.extra.PaymentMethodsListFragment.CHOICE", choice);
        bankList.putExtras(intent_data);
        startActivityForResult(bankList, 1);
    }

    /**
     * Method to open the credit card details screen
     */
    private void startCreditCardView() {

        // All card inputs travel as one JSON string built by Gson from RequestDataBundle: the
        // choice "CC", the stored payment response and the callback.
        RequestDataBundle bundleObject = new RequestDataBundle();
        Intent debit = new Intent(globalContext, PaymentCardDetails.class);
        Bundle credit_intent_data = new Bundle();

        bundleObject.setChoice("CC");

        // setting Payment Response Model
        bundleObject.setPaymentResponse(getPaymentResponse());
        // setting Merchant Callback Instance
        bundleObject.setPayCallback(getPaymentCallback());
        credit_intent_data.putString("com.quamera.enets.view.extra.PaymentMethodsListFragment.PAY_DATA", new Gson().toJson(bundleObject));
        debit.putExtras(credit_intent_data);
        // Request code 6 is sent to processStatus by onActivityResult.
        startActivityForResult(debit, 6);
    }
    /**
     * To open Bill Pay Activity and initiate the QR payment
     */
    private void startBillPayActivity(QRResponseDataModel paymentResponse) {
        Bundle qrData = new Bundle();
        // The only payload is the QR data string from the QR response.
        qrData.putString("com.quamera.netspay.intent.extra.QR_DATA", paymentResponse.getMsg().getQrData());

        Intent payIntent = new Intent();
        payIntent.setAction("com.quamera.netspay.action.BILL_PAY");
        // Setting the package limits resolution to that one app, whose presence handleQRRequest
        // has already checked.
        payIntent.setPackage("com.quamera.netspay");
        payIntent.putExtra("com.quamera.netspay.intent.extra.MERCHANT_APP", true);
        payIntent.putExtras(qrData);

        // Request code 3 is the only code that onActivityResult sends to processNetsPayDetails.
        startActivityForResult(payIntent, 3);
    }

    /**
     * Callback method to handle the callbacks from other activities started from SDK
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sheet is dismissed for every result before it is interpreted, so the caller never
        // sees it again after a launched flow returns.
        dismiss();

        // Code 3 is the external QR app, whose result format is parsed separately. Code 6 (card)
        // and every other code, such as 1 from the bank list, use processStatus.
        if (requestCode == 3) {
            processNetsPayDetails(resultCode, data);
        } else if (requestCode == 6) {
            processStatus(resultCode, data);
        } else {
            processStatus(resultCode, data);
        }

    }

    /**
     * To process Status from NETSPay
     */
    private void processNetsPayDetails(int status, Intent data) {
        try {

            // A missing intent is treated as an unconfirmed payment, and no further extras are
            // read.
            if (data == null) {
                // Intent object is null.
                CommonLogger.e(TAG, "Payment may not successful. Intent object is null.");
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("5101", "69076", "2"));
                return;
            }

            CommonLogger.e(TAG, "Intent : " + data);

            Bundle extras = data.getExtras();
            if (extras != null) {
                // Every extra is logged. A null extra value makes toString throw, and the outer
                // catch turns that into the "69076" failure with action "3".
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    CommonLogger.e(TAG, String.format("Key : %s, Value : %s", key, value.toString()));
                }
            }

            // These two values are only logged; nothing later reads them.
            String key1 = data.getStringExtra("com.quamera.enets.view.extra.KEY1");
            String key2 = data.getStringExtra("com.quamera.enets.view.extra.KEY2");

            CommonLogger.e(TAG, "key 1 : " + key1);
            CommonLogger.e(TAG, "key 2 : " + key2);

            // Check the data bundle to get the transaction status.
            boolean txn_status = data.getBooleanExtra("com.quamera.enets.view.extra.TXN_STATUS", false);

            // Failure path. Example: ERROR_CODE "1004" becomes "5101-69073", whose action code is
            // "3"; a missing code becomes "69076", which becomes "5101-69076" with action "2".
            if (!txn_status) {
                // Transaction not successful.
                String errorCode = data.getStringExtra("com.quamera.enets.view.extra.ERROR_CODE");
                if (Strings.isNullOrEmpty(errorCode)) {
                    errorCode = "69076";
                }

                CommonLogger.e(TAG, "Error Code : " + errorCode);

                // Process NETSPay error code
                String processError = processNetsPayErrorCodes(errorCode);
                // The action code is looked up from the combined "5101-xxxxx" string that
                // processNetsPayErrorCodes returns.
                String actionCode = processActionCode(processError);

                CommonLogger.e(TAG, "Final Error Code : " + processError);
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode(processError, actionCode));
                return;
            }

            CommonLogger.i(TAG, "Transaction successful.");

            boolean status_ind = data.getBooleanExtra("com.quamera.enets.view.extra.TXN_STATUS", false);

            if (status_ind) {
                // Success carries no data from the external app; it is reported as a fixed "00000"
                // code with the "NetsPay" label.
                NonDebitCreditPaymentResponse response = new NonDebitCreditPaymentResponse("00000", "NetsPay");
                getPaymentCallback().onResult(response);
            } else {
                CommonLogger.i(TAG, "Transaction not successful.");
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("5101", "69076", "3"));
            }

        } catch (Exception e) {
            CommonLogger.e(TAG, e.getMessage());
            // Any exception here ends with the same "5101"/"69076"/"3" failure.
            getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("5101", "69076", "3"));
        }

    }

    /**
     * Maps a combined code to an action code, with "2" for empty or unlisted input. Example:
     * "5101-69072" gives "1", "5101-69074" gives "3" and "5101-99999" gives "2".
     */
    private String processActionCode(String finalErrorCode) {

        if (Strings.isNullOrEmpty(finalErrorCode)) {
            return "2";
        }

        String code = "2";

        switch (finalErrorCode) {
            case "5101-69072":
                code = "1";
                break;
            case "5101-69073":
                code = "3";
                break;
            case "5101-69074":
                code = "3";
                break;
            case "5101-69075":
                code = "1";
                break;
            case "5101-69076":
                code = "2";
                break;
            case "5101-69077":
                code = "1";
                break;
            case "5101-69078":
                code = "1";
                break;
        }

        return code;
    }

    /**
     * To process the NETSPay error codes
     */
    private String processNetsPayErrorCodes(String errorCode) {

        // Maps the external app's error codes to internal codes and always returns the "5101-"
        // prefixed form. Example: "1005" gives "5101-69075", while an unlisted code such as "1007"
        // falls to the default "5101-69076".
        CommonLogger.d(TAG, "NETSPay response code : " + errorCode);

        if (Strings.isNullOrEmpty(errorCode)) {
            return "5101-69076";
        }

        String code;
        switch (errorCode) {
            case "1001":
                code = "69072";
                break;
            case "1002":
                code = "69076";
                break;
            case "1003":
                code = "69074";
                break;
            case "1004":
                code = "69073";
                break;
            case "1005":
                code = "69075";
                break;
            case "1006":
                code = "69077";
                break;
            case "1008":
                code = "69078";
                break;
            default:
                code = "69076";
                break;
        }

        return "5101-" + code;
    }

    /**
     * To process the response status
     */
    private void processStatus(int result, Intent data) {

        // Only RESULT_OK counts as success; RESULT_CANCELED and any custom result code take the
        // failure path.
        if (result == Activity.RESULT_OK) {
            // Success method
            processSuccessIntentResults(data);
        }
        // Any other statuses will be considered as failure statuses
        else {
            processFailureIntentResults(data);
        }
    }

    /**
     * To process all the failure intents results from any server
     */
    private void processFailureIntentResults(Intent data) {

        // Every failure that the intent does not describe falls back to "68001" with action "1",
        // in the "2200" group for debit or the "2300" group otherwise.
        try {

            if (data == null) {
                // Intent object is null.

                CommonLogger.e(TAG, "Payment was not successful. Intent object is null.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "1"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "1"));
                }
                return;
            }

            // A non-empty cancel status is required before the intent's own codes are used.
            String failure_status = data.getStringExtra("com.quamera.enets.view.extra.CANCELLED_STATUS");

            if (Strings.isNullOrEmpty(failure_status)) {
                // No intent data found for failure status.
                CommonLogger.e(TAG, "Payment was not successful. Error message object is null.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "1"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "1"));
                }
                return;
            }

            CommonLogger.e(TAG, data.getStringExtra("com.quamera.enets.view.extra.CANCELLED_STATUS"));
            // The two-argument getResponseCode is given the status and ACTION_STATUS straight from
            // the intent; ACTION_STATUS is not checked for emptiness first.
            getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode(data.getStringExtra("com.quamera.enets.view.extra.CANCELLED_STATUS"), data.getStringExtra("com.quamera.enets.view.extra.ACTION_STATUS")));
        } catch (Exception e) {

            // Unexpected error occurred..
            CommonLogger.e(TAG, e.getMessage());
            CommonLogger.e(TAG, "Payment was not successful. Unknown error occurred.");
            if (isDebit) {
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "1"));
            } else {
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "1"));
            }
        }
    }

    /**
     * To process all the success intents results from any server
     */
    private void processSuccessIntentResults(Intent data) {

        // Checks run in order: intent present, success extra present, cast result, HMAC,
        // transaction data. The first failed check reports with action "3" and stops.
        try {

            if (data == null) {
                // Intent object is null.
                CommonLogger.e(TAG, "Payment was not successful. Intent object is null.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "3"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "3"));
                }
                return;
            }

            // To find whether the transaction has failed or not
            if (data.getSerializableExtra("com.quamera.enets.view.extra.SUCCESS_STATUS") == null) {
                // No success object found.
                CommonLogger.e(TAG, "Payment was not successful. Intent object is null.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "3"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "3"));
                }
                return;
            }

            // The extra must be a PaymentResponseDataModel; any other serializable type throws
            // ClassCastException, which the outer catch reports.
            PaymentResponseDataModel res = (PaymentResponseDataModel) data.getSerializableExtra("com.quamera.enets.view.extra.SUCCESS_STATUS");

            if (res == null) {
                // Payment response object is null.
                CommonLogger.e(TAG, "Payment response object is null.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "3"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "3"));
                }
                return;
            }

            // An empty HMAC is reported as "69005" in the matching code group.
            if (Strings.isNullOrEmpty(res.getHmac())) {
                // HMAC is null or empty.
                CommonLogger.e(TAG, "HMAC is null or empty.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "69005", "3"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "69005", "3"));
                }
                return;
            }

            // Missing transaction data uses different codes per flow: "69034" for debit and
            // "69045" for credit.
            if (Strings.isNullOrEmpty(res.getTxnData())) {
                // Transaction data is null or empty.
                CommonLogger.e(TAG, "Transaction data is null.");
                if (isDebit) {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "69034", "3"));
                } else {
                    getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "69045", "3"));
                }
                return;
            }

            CommonLogger.i(TAG, "Transaction successful.");

            // The transaction data and HMAC were checked above, while the key id is passed on as
            // the response holds it.
            DebitCreditPaymentResponse response = new DebitCreditPaymentResponse(res.getTxnData(), res.getHmac(), res.getKeyID());
            getPaymentCallback().onResult(response);

        } catch (Exception e) {
            // Unexpected error occurred..
            CommonLogger.e(TAG, e.getMessage());
            // Unexpected exceptions use the same "68001" code with action "3" as a missing intent.
            if (isDebit) {
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2200", "68001", "3"));
            } else {
                getPaymentCallback().onFailure(ErrorCodeHandler.getResponseCode("2300", "68001", "3"));
            }
        }
    }

    /**
     * To remove unsupported Payment methods from the Payment Info List
     */
    private List<PaymentInfoListDataModel> removeItems(List<PaymentInfoListDataModel> payList) {

        // Any exception, such as a null entry or a null service id, makes the method return null,
        // which validatePaymentList turns into result 2.
        try {
            List<PaymentInfoListDataModel> myFilterList = new ArrayList<>();
            // The flags are reset for every call so that a service dropped from a new response
            // clears its flag.
            is_Visa_Master = false;
            is_Amex = false;

            // To find Visa & Master Card Premier card is present or not
            if (CommonUtils.contains(payList, "CC_SGD")) {
                // Set from the unfiltered input, so it stays true even when the AMEX entry is the
                // one kept below.
                is_Visa_Master = true;
                CommonLogger.d(TAG, " is_Visa_Master = true");
            }

            // TO find Amex Card is present or not
            if (CommonUtils.contains(payList, "CC_SGD_AMEX")) {
                is_Amex = true;
                CommonLogger.d(TAG, " is_Amex = true");
            }

            // Keep a single card entry for Visa/Master and Amex
            for (int i = 0; i < payList.size(); i++) {

                // The single card slot goes to whichever card id appears first. Example:
                // CC_SGD_AMEX, DD, CC_SGD and ALIPAY give CC_SGD_AMEX then DD, with both flags
                // true.
                PaymentInfoListDataModel p = payList.get(i);

                // A card id is added only while neither card id is in the output yet, so at most
                // one card entry survives.
                if (p.getPaymtSvcId().equals("CC_SGD")) {

                    //if the Premium card has not been added yet
                    if (!CommonUtils.contains(myFilterList, "CC_SGD")
                            && !CommonUtils.contains(myFilterList, "CC_SGD_AMEX"))
                        //add the Card
                        myFilterList.add(p);

                }

                if (p.getPaymtSvcId().equals("CC_SGD_AMEX")) {
                    //if the Premium card has not been added yet
                    if (!CommonUtils.contains(myFilterList, "CC_SGD")
                            && !CommonUtils.contains(myFilterList, "CC_SGD_AMEX"))
                        //add the Card
                        myFilterList.add(p);
                }

                // Apart from the one card entry, only these two ids are kept; every other service
                // id, including duplicates of these two, is handled as shown, with non-card
                // duplicates each kept.
                if (p.getPaymtSvcId().equals("APS_SGD_NETSPAY") || p.getPaymtSvcId().equals("DD")) {
                    myFilterList.add(p);
                }
            }
            // Input order is kept, and that order becomes the row order in the list.
            return myFilterList;
        } catch (Exception e) {

            CommonLogger.e(TAG, "An error occurred in removeItems");
            return null;
        }
    }

    /**
     * Method to close the bottom sheet
     */
    private void closeBottomSheet() {
        // Dismisses the instance held in the static reference, which is this fragment when it was
        // obtained from getSharedInstance. After onDestroy has cleared the reference, this does
        // nothing.
        if (paymentMethodList != null) {
            paymentMethodList.dismiss();
        }
    }

    /**
     * To get Payload for QR API Call
     */
    private QRRequestDataModel getQRRequestModel(String mode) {

        try {
            QRRequestDataModel qrData = new QRRequestDataModel();
            // Msg is an inner class, so it is created through an existing QRRequestDataModel
            // instance.
            QRRequestDataModel.Msg msgData = qrData.new Msg();

            // Runs the same checks as validatePaymentResponse, so a response without a service
            // list or TxnRand yields null here.
            PaymentMethodResponseDataModel.message response_msg = validatePaymentResponse(getPaymentResponse());

            if (response_msg == null) {
                return null;
            }

            // The value is kept in txn_Rand as well as being put in the request.
            txn_Rand = response_msg.getTxnRand();

            msgData.setTxnRand(txn_Rand);
            msgData.setNetsTxnRef(response_msg.getNetsTxnRef());
            // The merchant id comes from the service entry that CommonUtils.getPaymentMethod
            // selects for the given mode. If that lookup fails or returns null, the exception is
            // caught below and the caller reports "69004".
            msgData.setNetsMid(CommonUtils.getPaymentMethod(response_msg.getPaymtSvcInfoList(), mode).getNetsMid());
            // The merchant id indicator and payment mode are fixed for every request built here.
            msgData.setNetsMidIndicator("I");
            msgData.setPaymentMode("QR");

            // ss is taken from the top level of the stored response, not from its msg.
            qrData.setSs(getPaymentResponse().getSs());
            qrData.setMsg(msgData);

            // Device information from CommonUtils is attached to the message as client info.
            msgData.setCltInfo(CommonUtils.getDeviceInfo(globalContext));

            return qrData;
        } catch (Exception e) {
            // Any failure while building the request gives null, which handleQRRequest treats the
            // same as an invalid response.
            return null;
        }
    }

    /**
     * To perform basic payment response validation
     */
    private PaymentMethodResponseDataModel.message validatePaymentResponse(PaymentMethodResponseDataModel payResponse) {

        // The same checks as validatePaymentList, minus the filtering, plus a required non-empty
        // TxnRand. Callers treat a null return as an unusable response.
        if (payResponse == null) {
            // Payment response object is null.
            return null;
        }

        PaymentMethodResponseDataModel.message msg = payResponse.getMsg();

        if (msg == null) {
            // Payment response message data is null.
            return null;
        }

        if (msg.getPaymtSvcInfoList() == null || msg.getPaymtSvcInfoList().size() == 0) {
            // Payment response service list either null or empty.
            return null;
        }

        // TxnRand is required because the bank-list and QR flows both send it on.
        if (Strings.isNullOrEmpty(msg.getTxnRand())) {
            // Transaction Rand is empty or null.
            return null;
        }

        return msg;
    }

    /**
     * To get Payment Response data
     */
    private PaymentMethodResponseDataModel getPaymentResponse() {
        // Returns null until validatePaymentList has succeeded at least once.
        return paymentResponse;
    }

    /**
     * To set the Payment Callback Object to this Fragment
     */
    public void setPaymentCallback(@NonNull PaymentCallback callback) {
        // Must be called before the sheet is shown or any result arrives, since every outcome path
        // calls the callback directly.
        paymentCallback = callback;
    }

    /**
     * To get the Payment Callback Object to this Fragment
     */
    private PaymentCallback getPaymentCallback() {
        // Returns whatever setPaymentCallback last stored, or null when it was never called.
        return paymentCallback;
    }

}
