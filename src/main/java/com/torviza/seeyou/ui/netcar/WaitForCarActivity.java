/*
 * Shows a waiting screen after a ride order is placed: a ring spins while the order's status is
 * polled each time a TimerWaitCarEvent arrives on the EventBus. Each event lowers a countdown that
 * starts at 75. While the countdown is non-negative, the status is requested and a message request
 * is posted on most ticks. Once it drops below zero, a dialog offers to cancel or keep waiting.
 * Server answers come back through onSuccess, which either opens the driver-accepted screen,
 * closes on a customer-service cancel, or closes after a successful cancel. The back key, the
 * title's back button and the query button all open the same exit dialog, and EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.netcar.OrderStatusInfo;
import com.torviza.seeyou.event.timer.TimerWaitCarEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待接单的界面
 */
public class WaitForCarActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTv_driver_num;
    /**
     * Countdown in ticks, one per TimerWaitCarEvent or timer run. It starts at 75 and is put back
     * to 75 whenever the dialog is dismissed or "keep waiting" is chosen.
     */
    private int recLen = 75;
    private String mOrderId;
    private Timer mTimer;
    /**
     * Keeps the timeout dialog from being shown again on every negative tick; it is set back to
     * true only by the dialog's listeners.
     */
    private boolean isGoOnWait = true;
    /**
     * One builder is reused for every dialog; each QuasiDrivingModel call overwrites its title,
     * message, buttons and dismiss listener before showing.
     */
    private AlertDialog.Builder mBuilder;
    private SensorApplication mApplication;
    /**
     * When true, the next non-negative tick skips the message request and clears the flag. A
     * non-null SENDORDERMSG result sets it again, so sends alternate with skips.
     */
    private boolean isSendOrderMsg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("正在约车", this);
        addContentView(R.layout.activity_wait_for_car);
        // Registering makes onMessageEvent receive ticks from now on; onDestroy must unregister,
        // or the bus keeps delivering to a finished screen.
        EventBus.getDefault().register(this);
        initCore();
        initview();
    }

    private void initCore() {
        // The order id may be null if the caller left out the extra; it is passed unchanged to
        // every status, message and cancel request.
        mOrderId = getIntent().getStringExtra("orderId");
        mApplication = (SensorApplication) getApplication();
        mApplication.setWaitForCar("waitCar");
    }

    private void initData() {
        // Builds a Timer whose first run comes after 5 s and then every 3 s. Example: the 76th run
        // brings recLen from 0 to -1 at 5 + 75 × 3 = 230 s, which cancels the timer and posts a
        // cancel request.
        mTimer = new Timer();
        /** 创建 TimerTask */
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the counter and the requests are
                // moved to the UI thread, where the EventBus handler also runs.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        recLen--;
                        if (recLen < 0) {
                            // Cancelling first stops later runs, so the cancel request is posted
                            // once.
                            mTimer.cancel();
                            requestPostNet(RequestObjectFactory.cancelOrder(mOrderId, "不想等了"));
                        } else {
                            /**轮询查看是否有司机接单*/
                            request(RequestObjectFactory.getOrderStatus(mOrderId));
                        }
                    }
                });
            }
        };

        /** 开始时间 毫秒，重复时间 毫秒    */
        mTimer.schedule(task, 5000L, 3000L);
    }

    private void initview() {
        Button btn_query = (Button) findViewById(R.id.btn_query);
        mTv_driver_num = ((TextView) findViewById(R.id.tv_driver_num));
        ImageView iv_circle = (ImageView) findViewById(R.id.iv_circle);
        btn_query.setOnClickListener(this);
        // The ring animation starts as soon as the views are bound and runs until the screen is
        // gone.
        initAnimation(iv_circle);
    }

    /**
     * MAIN delivery puts each tick on the UI thread, so the handler can update views and show a
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerWaitCarEvent event) {
        if (event == null) {
            return;
        }
        recLen--;
        // recLen keeps dropping below 0 while the dialog is open. Any dismissal restores it.
        if (recLen < 0) {
            // Only the first negative tick shows the dialog. Polling and message requests stop
            // until a dismissal resets recLen to 75.
            if (isGoOnWait) {
                QuasiDrivingModel(getString(R.string.NoOneAcceptedTheOrderTemporarily_0558), "确认退出", "继续等待");
                isGoOnWait = false;
            }
        } else {
            /**轮询查看是否有司机接单*/
            request(RequestObjectFactory.getOrderStatus(mOrderId));
            // Example from start: tick 1 sees true, clears it and sends nothing; tick 2 sends a
            // message; if that reply is non-null, tick 3 skips again.
            if (isSendOrderMsg) {
                isSendOrderMsg = false;
            } else {
                /**服务器查询定时发短信给付款人*/
                requestPostNet(RequestObjectFactory.sendOrderMsg(mOrderId));
            }
        }
    }

    /**
     * 初始化动画效果
     */
    private void initAnimation(ImageView iv_circle) {
        // Spins a full turn around the image's centre (0.5 of its own width and height).
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn takes 2 s; a repeat count of -1 repeats forever, and fillAfter keeps the last
        // frame if it ends.
        rotateAnimation.setDuration(2000L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(-1);
        iv_circle.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View v) {
        // Neither button cancels directly; both only open the confirm dialog, and cancelling
        // happens only from its positive button.
        switch (v.getId()) {
            case R.id.btn_query:
                QuasiDrivingModel("你确认退出吗？", "确定退出", "继续等待");
                break;
            case R.id.back_btn_layout://返回按钮
                QuasiDrivingModel("你确认退出吗？", "确定退出", "继续等待");
                break;
        }
    }

    @Override
    protected void onSuccess(int reqestId, Object result) {
        super.onSuccess(reqestId, result);
        switch (reqestId) {
        /**查询订单状态*/
            case GETORDERSTARUS:
                // The status reply carries the notified-driver count, the order state, the driver
                // id and who cancelled.
                OrderStatusInfo statusInfo = (OrderStatusInfo) result;
                int notifyDriversCount = statusInfo.getNotifyDriversCount();
                String orderStatus = statusInfo.getOrderStatus();
                String driverId = statusInfo.getDriverId();
                String cancelSubject = statusInfo.getCancelSubject();
                //显示 正在通知几辆车
                if (notifyDriversCount == 0) {//目前没有车，正在派单中。
                    mTv_driver_num.setText(getString(R.string.CallingForATaxiForYou_0140));
                } else {
                    mTv_driver_num.setText(getString(R.string.Notified_0108) + notifyDriversCount + getString(R.string.Car_0097));
                }
                /**如果有司机接单，就跳转到司机已接单界面*/
                if ("Accepted".equals(orderStatus) || "Arrived".equals(orderStatus) || "Charging".equals(orderStatus)) {
                    Intent orderIntent = new Intent(this, DriverAlreadyOrderActivity.class);
                    orderIntent.putExtra("driverId",driverId);
                    orderIntent.putExtra("orderId", mOrderId);
                    startActivity(orderIntent);
                    stopTimer();
                    finish();
                } else if ("Cancelled".equals(orderStatus)&&"Service".equals(cancelSubject)){
                    showToast(getString(R.string.CustomerServiceHasCancelledTheOrder_0150));
                    finish();
                }
                break;
            // Reached after a cancel posted either by the timer or by the dialog's positive
            // button; the screen then closes.
            case CANCELORDER:
                Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
                stopTimer();
                finish();
                break;
            case SENDORDERMSG:
                // A null result leaves the flag false, so the next tick sends again instead of
                // skipping.
                if (result != null) {
                    isSendOrderMsg = true;
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the timer and unregistering here ends both tick sources once the screen is
        // destroyed.
        stopTimer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Safe to call repeatedly: the null check skips a timer that is already gone. It is nulled
     * because a cancelled Timer cannot be scheduled again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            /**结束Timer计时器*/
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Shows a confirm dialog. The positive button posts a cancel request with a fixed reason, and
     * its reply is handled under CANCELORDER. The negative button and any dismissal, which follows
     * every button press, reset isGoOnWait and recLen to 75. A new dialog is created from the
     * shared builder on each call.
     */
    public void QuasiDrivingModel(String content, String sureButton, String cancelButton) {
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(this);
        }
        mBuilder.setTitle(getString(R.string.Tips_0375));
        mBuilder.setMessage(content);
        mBuilder.setPositiveButton(sureButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPostNet(RequestObjectFactory.cancelOrder(mOrderId, "不想等了"));

            }
        });
        mBuilder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isGoOnWait = true;
                recLen = 75;
            }
        });
        mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                isGoOnWait = true;
                recLen = 75;
            }
        });
        mBuilder.show();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back press by returning true, so it opens the exit dialog instead of
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//监听返回键
            QuasiDrivingModel("你确认退出吗？", "确定退出", "继续等待");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
