/*
 * Drives the car editor screen through the brand and series pickers it opens, and checks what its
 * save request carries. The editor is opened with extras, the brand list and series list are built
 * from the intents it starts, and the picked brand and series return to the editor's label. A
 * logged-in user is stored before each test so these screens run with a session against the stub
 * backend. The last test enters bad values one field at a time and checks that no save request is
 * ever recorded.
 */
package com.torviza.seeyou.ui.car.lovecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.event.CarInfoEvent;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.car.newcar.CarBrandsListActivity;
import com.torviza.seeyou.ui.car.newcar.CarVehicleSeriesListActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarLoveChoiceInfoActivityTest {

    /**
     * Stub server made fresh for each test; last(path) gives the latest request to that path, or
     * null when none was made, as the final test relies on.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // The LoginUtils instance is created from the application before the static
        // updateLoginUser call stores the token, phone and password used by every test.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-p", "13900002222", "pw");
    }

    /**
     * Sets text straight on the view with no key events, so any trimming or case change seen later
     * must come from the activity itself.
     */
    private static void type(CarLoveChoiceInfoActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theCarIsPickedByBrandAndSeriesAndSavedInCapitals() {
        CarLoveChoiceInfoActivity edit = Robolectric.buildActivity(CarLoveChoiceInfoActivity.class,
                new Intent().putExtra("carId", "mc1").putExtra("carNo", "粤B12345")).setup().get();
        assertEquals("粤B12345", ((TextView) edit.findViewById(R.id.et_carNumber)).getText().toString());
        edit.findViewById(R.id.ll_carModel).performClick();
        // The editor starts the brand list for a result and tags it with the car_love extra; in
        // this mode one tap on a brand finishes the list and starts the series list.
        Intent toBrands = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("car_love", toBrands.getStringExtra("car_love"));

        CarBrandsListActivity brands = Robolectric.buildActivity(CarBrandsListActivity.class, toBrands).setup().get();
        ListView brandList = ((PullToRefreshListView) brands.findViewById(R.id.lv_carBrands)).getRefreshableView();
        // Clicking position 3 needs at least four rows, so the wait checks the count as well as
        // the adapter.
        Backend.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 3);
        shadowOf(brandList).performItemClick(3);
        assertTrue(brands.isFinishing());
        Intent toSeries = shadowOf(brands).getNextStartedActivity();
        assertEquals(CarVehicleSeriesListActivity.class.getName(), toSeries.getComponent().getClassName());

        CarVehicleSeriesListActivity series = Robolectric.buildActivity(CarVehicleSeriesListActivity.class, toSeries).setup().get();
        ListView seriesList = series.findViewById(R.id.lv_car_vehicle_series);
        Backend.await(() -> seriesList.getAdapter() != null);
        // The series request carries 大众, the brand at position 3, which ties the tapped row to the
        // query.
        assertEquals("大众", backend.last("/carInfoQuery/getVehicleList.json").params.get("brand"));
        shadowOf(seriesList).performItemClick(2);
        assertTrue(series.isFinishing());
        // Runs pending main-thread work so the editor has applied the picked series before its
        // label is read.
        ShadowLooper.idleMainLooper();
        // The label joins brand and series with a middle dot, 大众 and Q5 giving 大众·Q5.
        assertEquals("大众·Q5", ((TextView) edit.findViewById(R.id.tv_carInfo)).getText().toString());

        // Spaces and lower case are typed on purpose: the save request holds EA888123 and
        // LSVAA4182E2123456, trimmed and upper-cased.
        type(edit, R.id.et_engineNumber, " ea888123 ");
        type(edit, R.id.et_frameNumber, "lsvaa4182e2123456");
        edit.findViewById(R.id.btn_submit).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("提交数据成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request saved = backend.last("/car/saveMyCar.json");
        assertEquals("mc1", saved.params.get("id"));
        assertEquals("EA888123", saved.params.get("engineNo"));
        assertEquals("LSVAA4182E2123456", saved.params.get("vin"));
        assertEquals("大众", saved.params.get("carBrand"));
        assertEquals("Q5", saved.params.get("carVehicle"));
        // The logo URL comes from the chosen brand, not from any field typed on this screen.
        assertEquals("http://images.example/car/vw.png", saved.params.get("carLogo"));
    }

    @Test
    public void theModelPickedInTheModelListIsSaved() {
        CarLoveChoiceInfoActivity edit = Robolectric.buildActivity(CarLoveChoiceInfoActivity.class,
                new Intent().putExtra("carId", "mc1")).setup().get();
        // Posting a CarInfoEvent on the default EventBus skips the model list screen; its third
        // value is the model name that must arrive as carModel.
        EventBus.getDefault().post(new CarInfoEvent("大众", "Q5", "2018款 40 TFSI", "http://images.example/car/vw.png"));
        type(edit, R.id.et_carNumber, "粤B12345");
        type(edit, R.id.et_engineNumber, "EA888123");
        type(edit, R.id.et_frameNumber, "LSVAA4182E2123456");
        edit.findViewById(R.id.btn_submit).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("2018款 40 TFSI", backend.last("/car/saveMyCar.json").params.get("carModel"));
    }

    @Test
    public void eachEmptyOrWrongFieldIsRefusedInTurn() {
        // With no extras the editor starts empty and shows only the hint in the car info label.
        CarLoveChoiceInfoActivity edit = Robolectric.buildActivity(CarLoveChoiceInfoActivity.class).setup().get();
        assertEquals("请选择车辆信息", ((TextView) edit.findViewById(R.id.tv_carInfo)).getHint().toString());
        // Each row holds plate, engine number, frame number and the expected toast, and each row
        // breaks exactly one field: a plate one character short, an engine number that is blank
        // once trimmed, and an empty frame number.
        String[][] cases = {
                {"粤B1234", "E1", "V1", "请输入正确的车牌号码"},
                {"粤B12345", " ", "V1", "请输入正确的发动机号"},
                {"粤B12345", "E1", "", "请输入正确的车架号"}};
        for (String[] c : cases) {
            type(edit, R.id.et_carNumber, c[0]);
            type(edit, R.id.et_engineNumber, c[1]);
            type(edit, R.id.et_frameNumber, c[2]);
            edit.findViewById(R.id.btn_submit).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Pending work runs first so that a save posted late would still be recorded before the
        // null check.
        ShadowLooper.idleMainLooper();
        assertNull(backend.last("/car/saveMyCar.json"));
    }
}
