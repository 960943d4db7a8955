/*
 * Checks what the my-car screen shows from the stub backend's car, driver and service replies, and
 * which screen each row or button opens. A test overrides single replies with backend.reply before
 * building the activity, because replies are read when the screen loads; that is why a second
 * shown() call after a new reply builds a fresh activity. shown() waits until the service list has
 * an adapter, the car list was requested and the audit label has text, so each assertion runs
 * after loading ends.
 */
package com.torviza.seeyou.ui.car.lovecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.CarSaveDriverInfoActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.HistoryTripDriverListActivity;
import com.torviza.seeyou.ui.netcar.newcar.CarNewReserveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLoveCarActivityTest {

    /**
     * Driver-info path whose status field sets the audit label and decides whether the driver
     * application row opens.
     */
    private static final String DRIVER = "/networkCar/driver/getNetworkCarDriverInfo.json";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private static String text(MyLoveCarActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits on three separate signals because the service list, the car list and the audit label
     * come from different requests; waiting on the adapter alone could read an empty label.
     */
    private MyLoveCarActivity shown() {
        MyLoveCarActivity activity = Robolectric.buildActivity(MyLoveCarActivity.class).setup().get();
        ListView services = activity.findViewById(R.id.lv_serviceCenter);
        Backend.await(() -> services.getAdapter() != null && backend.last("/car/getCarList.json") != null
                && !text(activity, R.id.tv_auditor).isEmpty());
        return activity;
    }

    /**
     * Takes the next started intent and fails unless it targets the given screen; each call uses
     * up one intent, so calls must follow the clicks in order.
     */
    private Intent next(MyLoveCarActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void myCarIsShownAndOpensItsEditorServicesReserveAndDriverScreens() {
        MyLoveCarActivity activity = shown();
        assertEquals("大众·帕萨特", text(activity, R.id.tv_carModel));
        assertEquals("粤B12345", text(activity, R.id.tv_carNumber));
        assertEquals("Approved", text(activity, R.id.tv_auditor));
        ListView services = activity.findViewById(R.id.lv_serviceCenter);
        assertEquals(2, services.getAdapter().getCount());

        activity.findViewById(R.id.rl_carInfo).performClick();
        // The editor intent carries the car id, engine number and VIN from the car reply so the
        // editor can fill them in.
        Intent edit = next(activity, CarLoveChoiceInfoActivity.class);
        assertEquals("mc1", edit.getStringExtra("carId"));
        assertEquals("EA888123", edit.getStringExtra("engineNo"));
        assertEquals("LSVAA4182E2123456", edit.getStringExtra("vin"));

        shadowOf(services).performItemClick(1);
        // Service row 1 opens the web page, and its carPlate extra is the escaped string asserted
        // here rather than the plate text shown on screen.
        assertEquals("%D4%C1B12345", next(activity, CarLoveH5Activity.class).getStringExtra("carPlate"));

        activity.findViewById(R.id.tv_person_netcar).performClick();
        Intent reserve = next(activity, CarNewReserveActivity.class);
        assertEquals("g1", reserve.getStringExtra("id"));
        assertEquals("http://static.app.example/web/car/goods.html?id=g1", reserve.getStringExtra("goodsDetailPageHref"));

        activity.findViewById(R.id.rl_driver_application).performClick();
        // driverInfo is passed as a Serializable NetWorkCarDriverInfo whose id comes from the
        // driver reply.
        assertEquals("driver-01", ((NetWorkCarDriverInfo) next(activity, CarSaveDriverInfoActivity.class)
                .getSerializableExtra("driverInfo")).getId());
        activity.findViewById(R.id.tv_driver_info).performClick();
        next(activity, HistoryTripDriverListActivity.class);
    }

    @Test
    public void theAuditStateDecidesTheLabelAndWhetherTheApplicationOpens() {
        // Status "1" shows 正在审核, and tapping the application row then only shows a toast and
        // starts nothing.
        backend.reply(DRIVER, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"d2\",\"status\":\"1\"}}");
        MyLoveCarActivity activity = shown();
        assertEquals("正在审核", text(activity, R.id.tv_auditor));
        activity.findViewById(R.id.rl_driver_application).performClick();
        assertEquals("正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Status "3" shows Rejected and, unlike status "1", lets the application screen open.
        backend.reply(DRIVER, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"d2\",\"status\":\"3\"}}");
        activity = shown();
        assertEquals("Rejected", text(activity, R.id.tv_auditor));
        activity.findViewById(R.id.rl_driver_application).performClick();
        next(activity, CarSaveDriverInfoActivity.class);
    }

    @Test
    public void withoutACarTheEditorIsAskedForAndAServiceRowOnlyPrompts() {
        // A car record holding only an id, with no brand or series, makes the model label fall
        // back to 请编辑车辆信息.
        backend.reply("/car/getMyCar.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"myCarInfo\":{\"id\":\"mc2\"},"
                + "\"myCarServiceCentre\":[{\"id\":\"s1\",\"name\":\"违章查询\"}]}}");
        MyLoveCarActivity activity = shown();
        assertEquals("请编辑车辆信息", text(activity, R.id.tv_carModel));

        // With no myCarInfo in the reply, tapping a service row shows a toast asking for the car
        // to be edited and starts nothing.
        backend.reply("/car/getMyCar.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"myCarServiceCentre\":[{\"id\":\"s1\",\"name\":\"违章查询\"}]}}");
        activity = shown();
        shadowOf((ListView) activity.findViewById(R.id.lv_serviceCenter)).performItemClick(0);
        assertEquals("编辑车辆信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
