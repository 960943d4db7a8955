/*
 * Lets the user buy points through Alipay. The amount view sets how many units to buy, each shown
 * as 10 points for 10 yuan. Once the Alipay box is ticked and the dialog confirmed, the buy button
 * asks the server to create an order. The order string from the reply goes to the Alipay PayTask
 * on a worker thread, and the payment result returns to the UI thread through mHandler. A 9000
 * status is forwarded to the server, whose reply decides through parseResult whether to close the
 * screen. pointsCount is shared by the amount listener, the dialog and the order request.
 */
package com.torviza.seeyou.ui.points;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.points.OrderInfo;
import com.torviza.seeyou.been.points.PayResultInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.ToastUtil;
import com.torviza.seeyou.view.AmountView;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.Map;

/**
 *  积分购买
 */
public class PointsPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in onCreate; stays null if the helper throws SQLException.
     */
    private Dao<Token, Integer> tokenDao;
    /**
     * 积分
     */
    private TextView tv_points;
    /**
     * 钱
     */
    private TextView tv_money;
    private TextView tv_buy;
    private View rl_bg;
    private ImageView myback;
    /**
     * 购买件数
     */
    private AmountView amount_view;
    private CircularImage head_image;
    /**
     * 支付宝支付选择框
     */
    private CheckBox rb_alipay;

    /**
     * Set from the order response only after payment has already been started by pay.
     */
    private String orderId;
    /**
     * 默认购买件数
     */
    private static final int DEFAULTCOUNT = 1;
    // 购买件数
    private int pointsCount = DEFAULTCOUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("积分购买");
        try {
            // A failure here is only printed, so the screen still opens with tokenDao null.
            this.tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The layout must be attached before initView, since every findViewById there looks it up.
        addContentView(R.layout.activity_points_pay);
        initView();
        // Runs after initView because it draws into myback, which initView looks up.
        initBg();
    }

    private void initBg() {
        String headimg = ((SensorApplication) getApplication()).backgroud;
        // Only a value containing "http:" is loaded; null or any other string leaves myback with
        // its layout image. beijing is passed for both fallback drawables.
        if (headimg != null && headimg.contains("http:")&&myback!=null) {
            ImageUtils.displayImage(this, headimg, myback, R.drawable.beijing, R.drawable.beijing);
        }
    }

    private void updateData2Server(String resultInfo) {
        // Sends the synchronous Alipay result string; the server's answer arrives in onSuccess
        // under request 588 and goes to parseResult.
        request(RequestObjectFactory.payResult(resultInfo));
    }

    protected void parseResult(String resultStr) {
        // Only the exact string "success" closes the screen; anything else, null included, shows a
        // failure toast and leaves the user on this page.
        if ("success".equals(resultStr)) {
            Toast.makeText(PointsPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(PointsPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViewHeight() {
        ViewGroup.LayoutParams layoutParams = rl_bg.getLayoutParams();
        layoutParams.width = layoutParams.width;
        // The header is made half as tall as the screen is wide, e.g. a 1080-pixel-wide screen
        // gives a 540-pixel-high rl_bg.
        layoutParams.height = PictureUtil.getScreenWidth(this) / 2;
        rl_bg.setLayoutParams(layoutParams);
    }

    public void initView() {
        rl_bg = findViewById(R.id.rl_bg);
        myback = (ImageView) findViewById(R.id.myback);
        tv_points = (TextView) findViewById(R.id.tv_points);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        rb_alipay = (CheckBox) findViewById(R.id.rb_alipay);
        rb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rb_alipay.setChecked(isChecked);
            }
        });
        // Tapping anywhere on the pay row toggles the Alipay box, so the row works as a larger hit
        // area for it.
        findViewById(R.id.ll_pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rb_alipay.setChecked(!rb_alipay.isChecked());
            }
        });
        amount_view = (AmountView) findViewById(R.id.amount_view);
        tv_buy.setOnClickListener(this);
        // Sets AmountView's goods storage to 10000 before the change listener is attached.
        amount_view.setGoods_storage(10000);
        amount_view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View view, int amount) {
                // pointsCount changes only here; until the user touches the amount view it keeps
                // DEFAULTCOUNT, so a purchase orders one unit.
                pointsCount = amount;
                // Each unit is 10 points for 10 yuan: an amount of 3 shows "30个" and "￥30".
                tv_points.setText(amount * 10 + "个");
                tv_money.setText("￥" + amount *10);
            }
        });
        initViewHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Alipay is the only payment method, so an unticked box blocks the purchase with a
                // prompt.
                if (rb_alipay.isChecked()) {
                    showDialogToBuy();
                } else {
                    Toast.makeText(PointsPayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showDialogToBuy() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog quotes pointsCount * 10 yuan, the same figure later sent as both amounts in
        // the order request.
        builder.setTitle("支付确认").setMessage("您将支付" + pointsCount * 10 + "元,确认继续?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For pointsCount 3 this sends createOrder(30, 30, 3); the reply reaches
                        // onSuccess under request 587.
                        request(RequestObjectFactory.createOrder(pointsCount * 10, pointsCount * 10, pointsCount));
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // PayResult wraps the map returned by payV2 and exposes its status and result
                    // strings.
                    PayResult payResult = new PayResult(map);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        System.out.println("resultInfo " + resultInfo);
                        // Only a 9000 status reaches the server; 8000 and every other status end
                        // with a toast here.
                        updateData2Server(resultInfo);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PointsPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PointsPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(String orderInfo) {
        // An empty or null order string from the server stops here with a toast, so PayTask is
        // never started.
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtil.showMessage("订单生成失败");
        } else {
            final String payInfo = orderInfo;
            System.out.println("payInfo" + payInfo);
            // payV2 returns only when the Alipay flow ends, so it runs on its own thread and hands
            // its result map back through mHandler with what set to SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PointsPayActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    protected void onSuccess(int requestName, Object data) {
        // Responses are told apart by request id: 587 carries the created order and starts
        // payment, 588 carries the server's verdict on the payment.
        if (requestName == 587) {
            OrderInfo info = (OrderInfo) data;
            String orderInfo = info.orderInfo;
            pay(orderInfo);
            orderId = info.orderId;
        }
        if (requestName == 588) {
            PayResultInfo info = (PayResultInfo) data;
            parseResult(info.result);

        }
    }
}
