/*
 * Shows a bottom-sheet dialog that lists payment methods in a RecyclerView, each row showing a
 * name and an image. A single instance is created lazily by getSharedInstance and then reused.
 * getPaymentMethodsListView stores the activity's application context, builds a fixed list of
 * three methods and wires an adapter, a row divider and a touch listener that logs the tapped
 * method's name. The list building and wiring read the context field, so they only work after that
 * assignment. Dismissing the dialog clears the stored dialog reference.
 */
package com.quamera.enets.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamera.enets.R;
import com.quamera.enets.listener.RecyclerTouchListener;
import com.quamera.enets.logger.CommonLogger;
import com.quamera.enets.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides {@link BottomSheetDialog} with a list of payment options available -
 * {@link PaymentMethod} and their respective icons for user to choose acceptable payment method
 */
public final class PaymentMethodsListProvider extends FrameLayout {

    final String logTag = getClass().getSimpleName();

    public BottomSheetDialog dialog = null;
    Context context;

    PaymentMethodsAdapter adapter = null;
    RecyclerView paymentListView;

    private PaymentMethodsListProvider(@NonNull Context context) {
        super(context);
    }

    /**
     * Holds the instance created on the first getSharedInstance call; the context passed on any
     * later call is ignored.
     */
    public static PaymentMethodsListProvider provider;
    public static PaymentMethodsListProvider getSharedInstance(Context context){

        if(provider == null){
            provider = new PaymentMethodsListProvider(context);
        }
        return provider;
    }

    public BottomSheetDialog getPaymentMethodsListView(Activity parentView){

        // The application context stored here is what temp_Init uses for resources and what
        // initPaymentList uses for the layout manager, divider and touch listener.
        if(parentView != null)
            context = parentView.getApplicationContext();

        if(dialog != null){
            dialog = null;
        }
        View contentView = parentView.getLayoutInflater().inflate(R.layout.modal_bottomsheet, null);
        // Each call builds a new dialog and replaces the field; an earlier dialog is not dismissed
        // here.
        dialog = new BottomSheetDialog(parentView);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Fetch payment list
        List<PaymentMethod> bList = temp_Init();
        initPaymentList(contentView, bList);

        // On dismissal the stored reference is cleared, so the next getPaymentMethodsListView call
        // starts from a null field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PaymentMethodsListProvider.this.setNull();
            }
        });
        return dialog;
    }

    private void setNull() {
        if (dialog != null)
            dialog = null;
    }

    /**
     * Attaches a callback with empty bodies, but only when the view's CoordinatorLayout behavior
     * is a BottomSheetBehavior; otherwise nothing changes. The cast to
     * CoordinatorLayout.LayoutParams requires the view to sit in a CoordinatorLayout.
     */
    private void setBottomSheetOpen(View view) {
        // Add Bottom sheet Behavior
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {

            }

            @Override
            public void onSlide(@NonNull View view, float slideOffSet) {

            }
        };

        // Set States for Bottom Sheet behavior
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (null != behavior && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(callback);
        }
    }

    /**
     * Returns three entries, in this order: "NETS Pay", "Pay Pal" and "Android Pay". Only their
     * names are set. Row position 0 to 2 maps to these entries in the click handler. The method
     * reads context, so it must run after getPaymentMethodsListView assigns it.
     */
    private ArrayList temp_Init(){

        ArrayList<PaymentMethod> bList = new ArrayList<>();
        PaymentMethod payMethod1 = new PaymentMethod();
        PaymentMethod payMethod2 = new PaymentMethod();
        PaymentMethod payMethod3 = new PaymentMethod();

        // temp to define later on
        BitmapFactory.decodeResource(context.getResources(), R.drawable.netspay);
        BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_paypal);
        BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_android_pay);

        payMethod1.setName("NETS Pay");
        payMethod2.setName("Pay Pal");
        payMethod3.setName("Android Pay");

        if(bList.size()!=0) bList.clear();
        bList.add(payMethod1);
        bList.add(payMethod2);
        bList.add(payMethod3);

        return bList;
    }

    /**
     * The adapter and the click handler share the same list object, so a tapped position indexes
     * exactly what is displayed; tapping position 1 logs "Pay Pal".
     */
    private void initPaymentList(View parentView, final List<PaymentMethod> paymentMethods){

        CommonLogger.i(logTag, "Payment list size "+paymentMethods.size());

        paymentListView = (RecyclerView)parentView.findViewById(R.id.pay_list);
        adapter = new PaymentMethodsAdapter(paymentMethods);

        // Tells the RecyclerView that adapter content changes do not alter its own size, which
        // lets it skip a relayout when items change.
        paymentListView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        paymentListView.setLayoutManager(mLayoutManager);
        paymentListView.addItemDecoration(new PaymentListItemDivider(context));
        paymentListView.setItemAnimator(new DefaultItemAnimator());
        paymentListView.setAdapter(adapter);

        paymentListView.addOnItemTouchListener(new RecyclerTouchListener(context, paymentListView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                PaymentMethod method = paymentMethods.get(position);
                CommonLogger.i(logTag, method.getName());
            }
        }));
    }

    /**
     * Binds each row's text and image from the PaymentMethod at that position. It keeps the list
     * reference it is given and reports that list's size as the row count.
     */
    final class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.PaymentsViewHolder>{

         private List<PaymentMethod> payMethodList;

         public PaymentMethodsAdapter(List<PaymentMethod> payMethods){
             this.payMethodList = payMethods;
         }

        @Override
        public PaymentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_row, parent, false);
            return new PaymentsViewHolder(mainView);
        }

        @Override
        public void onBindViewHolder(PaymentsViewHolder holder, int position) {

            PaymentMethod method = payMethodList.get(position);
            holder.paymentName.setText(method.getName());
            holder.payImage.setImageBitmap(method.getPayImg());
        }

        @Override
        public int getItemCount() {
            return payMethodList.size();
        }

        public class PaymentsViewHolder extends RecyclerView.ViewHolder{

             TextView paymentName;
             ImageView payImage;

            /**
             * The view lookups run once per inflated row, so later binds reuse the cached views.
             */
            public PaymentsViewHolder(View itemView) {
                super(itemView);
                payImage = (ImageView)itemView.findViewById(R.id.pay_image);
                paymentName = (TextView)itemView.findViewById(R.id.payment_name);
            }
        }
    }

    /**
     * Payment List Divider
     */
    final class PaymentListItemDivider extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public PaymentListItemDivider(Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        /**
         * Runs after the rows are drawn, so each divider is painted over the content. Each
         * attached child gets a strip starting at its bottom edge plus bottom margin, as tall as
         * the drawable's intrinsic height, spanning the padded width. With width 1080, side
         * padding 16, child bottom 200, margin 0 and height 2, the bounds are (16, 200, 1064,
         * 202). The last row gets a divider as well.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
