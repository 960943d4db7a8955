/*
 * Ticks every five seconds on a Timer thread. On each tick it posts timer events on the default
 * EventBus, chosen by the wait state and system-order strings that SensorApplication holds. Each
 * start command cancels any running timer and schedules a new one at once, and onDestroy cancels
 * it. The count field is kept across restarts and halves the rate of the order-list event.
 */
package com.torviza.seeyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerCarRealTimeEvent;
import com.torviza.seeyou.event.timer.TimerDriverOrderEvent;
import com.torviza.seeyou.event.timer.TimerDriverRelayUserEvent;
import com.torviza.seeyou.event.timer.TimerDrverOrderListEvent;
import com.torviza.seeyou.event.timer.TimerWaitCarEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 定时器
 * 
 * @ClassName: TimerService
 * @Description: TimerService
 * 
 */
public class TimerService extends Service {

	private Timer mTimer;
	private int count = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != mTimer) {
			mTimer.cancel();
		}
		// A cancelled Timer cannot be scheduled again, so each start creates a new one.
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				count++;
				SensorApplication app = (SensorApplication) getApplication();
				// Both strings are read again on every tick, so a state change takes effect at the
				// next five-second tick.
				String type = app.getWaitForCar();
				String systemOrderType = app.getSystemOrder();
				if ("waitCar".equals(type)) {
					EventBus.getDefault().post(new TimerWaitCarEvent(1));
				}
				if ("waitSystemCar".equals(type)) {
					EventBus.getDefault().post(new TimerWaitCarEvent(2));
				}
				if ("driverAlready".equals(type)) {
					EventBus.getDefault().post(new TimerDriverOrderEvent(1));
				}
				if ("carRealTime".equals(type)) {
					EventBus.getDefault().post(new TimerCarRealTimeEvent(1));
				}
				if ("orderList".equals(type)) {
					// Only even ticks post this event, so it fires every 10 seconds; with count at
					// 1, 2, 3 and 4 it posts on 2 and 4.
					if (count % 2 == 0) {
						EventBus.getDefault().post(new TimerDrverOrderListEvent(1));
					}
				}
				if ("relayUserNet".equals(type)) {
					EventBus.getDefault().post(new TimerDriverRelayUserEvent(1));
				}
				// This is tested apart from the wait state, so it can post on the same tick as one
				// of the events above.
				if ("systemOrder".equals(systemOrderType)) {
					EventBus.getDefault().post(new TimerDriverRelayUserEvent(2));
				}
			}
		};
		// A delay of 0 runs the first tick at once; at a fixed rate, late ticks run back to back
		// to keep a 5000 ms average period.
		mTimer.scheduleAtFixedRate(task, 0, 5 * 1000);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		if (null != mTimer) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

}
