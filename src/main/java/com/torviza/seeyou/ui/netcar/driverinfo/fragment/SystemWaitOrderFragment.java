/*
 * Shows a waiting screen while the system dispatches an order to the driver, and after a countdown
 * asks whether the driver wants to stop waiting. The countdown is driven by TimerWaitCarEvent
 * ticks with flag 2; once it runs out, a dialog opens once. OK sets the application marker to
 * "NOwaitSystemCar" and posts NoticeMessageEvent(6), while Cancel or any dismissal restarts the
 * countdown. The application marker is set to "waitSystemCar" when the view is created.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.netcar.NoticeMessageEvent;
import com.torviza.seeyou.event.timer.TimerWaitCarEvent;
import com.torviza.seeyou.ui.TBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemWaitOrderFragment extends TBaseFragment {
    private AlertDialog.Builder mBuilder;
    /**
     * True while the dialog is allowed to open; false from the moment it is shown until it is
     * dismissed.
     */
    private boolean isGoOnWait = true;
    /**
     * Ticks left before the prompt: starting at 75, the 76th flag-2 tick brings it to -1 and opens
     * the dialog.
     */
    private int recLen = 75;
    private SensorApplication mApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wait_order, container, false);

        // greenrobot EventBus throws if the same subscriber registers twice, so the check lets the
        // view be recreated without an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mApplication = (SensorApplication) getActivity().getApplication();
        mApplication.setWaitForCar("waitSystemCar");


        initview(view);
        return view;

    }


    private void initview(View view) {
        // The arguments must be non-null here; a null or unknown carModel falls through to the
        // generic message.
        String carModel = getArguments().getString("carModel");
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        if ("fast".equals(carModel))
            tv_detail.setText("系统正在快车模式下为您派单，请耐心等待");
        else if ("free".equals(carModel))
            tv_detail.setText("系统正在顺风车模式下为您派单，请耐心等待");
        else
            tv_detail.setText("系统为您派单，请耐心等待");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerWaitCarEvent Event) {
        if (Event == null) return;
        int flag = Event.getFlag();
        // Only flag 2 counts down; ticks with any other flag are ignored.
        switch (flag) {
            //倒计时结束仍无订单时提示
            case 2:
                recLen--;
                if (recLen < 0) {
                    // Keeps the prompt from reopening on every later tick while the countdown
                    // stays negative. Any dismissal sets it back to true and restarts the
                    // countdown.
                    if (isGoOnWait) {
                        isGoOnWait = false;
                        QuasiDrivingModel(getString(R.string.ThereIsNoAvailableOrderHereTryAnotherPlace_0565), getResources().getString(R.string.OK_0179)
                                , getResources().getString(R.string.Cancel_0167));
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示暂无订单的提示对话框
     *
     * @param title 提示内容
     * @param ok 确定按钮文字
     * @param cancle 取消按钮文字
     */
    public void QuasiDrivingModel(String title, String ok, String cancle) {
        // One builder is reused for every prompt, and each call sets its title, message and
        // listeners again.
        if (null == mBuilder) {
            mBuilder = new AlertDialog.Builder(getActivity());
        }
        mBuilder.setTitle(getString(R.string.Tips_0375));
        mBuilder.setMessage(title);
        mBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // OK ends the wait: the marker changes and NoticeMessageEvent(6) is posted to
                // whoever switches screens.
                mApplication.setWaitForCar("NOwaitSystemCar");

                EventBus.getDefault().post(new NoticeMessageEvent(6));
            }
        });
        mBuilder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Restarts the countdown at once, so another full 76 ticks pass before the prompt
                // can reappear.
                isGoOnWait = true;
                recLen = 75;

            }
        });

        // Runs after every dismissal, including OK, back press and outside touch, so the countdown
        // always restarts once the dialog closes.
        mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isGoOnWait = true;
                recLen = 75;
            }
        });

        // show() builds a new dialog from the builder each time the prompt opens.
        mBuilder.show();
    }
}
