/*
 * Checks which tick events TimerService posts on the default EventBus, based on the application's
 * waitForCar mode and systemOrder. Ticks subscribes to every event type and records each one as
 * "Class:flag". Each run starts the service, waits for the expected number of ticks, then destroys
 * the service before asserting. Destroying it first means no further tick can be added while the
 * list is compared. The subscriber is registered before any start and removed after each test, so
 * the shared bus holds no stale subscriber between tests.
 */
package com.torviza.seeyou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.timer.TimerCarRealTimeEvent;
import com.torviza.seeyou.event.timer.TimerDriverOrderEvent;
import com.torviza.seeyou.event.timer.TimerDriverRelayUserEvent;
import com.torviza.seeyou.event.timer.TimerDrverOrderListEvent;
import com.torviza.seeyou.event.timer.TimerWaitCarEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

    /** Every tick event the service posts, as "Class:flag". */
    public static class Ticks {
        /**
         * Events are added from the service's thread while the test thread polls and reads, hence
         * a copy-on-write list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(TimerWaitCarEvent e) {
            seen.add("WaitCar:" + e.getFlag());
        }

        @Subscribe
        public void on(TimerDriverOrderEvent e) {
            seen.add("DriverOrder:" + e.getFlag());
        }

        @Subscribe
        public void on(TimerCarRealTimeEvent e) {
            seen.add("CarRealTime:" + e.getFlag());
        }

        @Subscribe
        public void on(TimerDrverOrderListEvent e) {
            seen.add("OrderList:" + e.getFlag());
        }

        @Subscribe
        public void on(TimerDriverRelayUserEvent e) {
            seen.add("RelayUser:" + e.getFlag());
        }
    }

    private final Ticks ticks = new Ticks();
    private SensorApplication app;
    private ServiceController<TimerService> service;

    @Before
    public void setUp() {
        app = (SensorApplication) RuntimeEnvironment.getApplication();
        // Registered before the service starts so the first tick is not missed.
        EventBus.getDefault().register(ticks);
    }

    @After
    public void tearDown() {
        // The default bus is shared between tests, so the subscriber must be unregistered after
        // each one.
        EventBus.getDefault().unregister(ticks);
    }

    private void start() {
        service = Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
    }

    private void awaitTicks(int count) throws InterruptedException {
        // Polls every 20 ms for up to 12 seconds; on timeout it returns without failing, so the
        // assertion reports what was actually seen.
        long end = System.currentTimeMillis() + 12_000;
        while (ticks.seen.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void eachTickTellsTheScreenTheAppIsOnAndTheSystemOrderAsWell() throws Exception {
        // Each pair maps a waitForCar mode to the one event it should produce; waitCar and
        // waitSystemCar both post WaitCar, with flags 1 and 2.
        String[][] cases = {{"waitCar", "WaitCar:1"}, {"waitSystemCar", "WaitCar:2"}, {"driverAlready", "DriverOrder:1"},
                {"carRealTime", "CarRealTime:1"}, {"relayUserNet", "RelayUser:1"}};
        for (String[] c : cases) {
            ticks.seen.clear();
            app.setWaitForCar(c[0]);
            // No system order here, so only the mode's own event is expected.
            app.setSystemOrder(null);
            start();
            awaitTicks(1);
            service.destroy();
            // The mode is passed as the assertion message, so a failure names the case that broke.
            assertEquals(c[0], List.of(c[1]), ticks.seen);
        }

        ticks.seen.clear();
        app.setWaitForCar("onDefault");
        // With a system order and the "onDefault" mode, the only tick is RelayUser with flag 2.
        app.setSystemOrder("systemOrder");
        start();
        awaitTicks(1);
        service.destroy();
        assertEquals(List.of("RelayUser:2"), ticks.seen);
    }

    @Test
    public void theOrderListTicksEveryOtherTimeAndStoppingEndsTheTicks() throws Exception {
        app.setWaitForCar("orderList");
        app.setSystemOrder("systemOrder");
        start();
        // Waits for three ticks: in orderList mode with a system order the sequence is
        // RelayUser:2, OrderList:1, RelayUser:2, so the order list ticks every other time.
        awaitTicks(3);
        service.destroy();
        assertEquals(List.of("RelayUser:2", "OrderList:1", "RelayUser:2"), ticks.seen);
        // After destroy, 5.5 seconds pass with the count still at 3, which shows that destroying
        // the service stops the ticks.
        Thread.sleep(5_500);
        assertEquals(3, ticks.seen.size());
        assertTrue(ticks.seen.stream().noneMatch(s -> s.startsWith("WaitCar")));
    }
}
