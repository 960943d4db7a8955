/*
 * Robolectric tests for the traffic violation screen, which shows the user's saved cars in a grid.
 * `setUp` opens the screen and waits until grid cell 1 shows a car. In these tests, cell 0 opens
 * the form for adding a car, and the saved cars start at cell 1. The tests cover querying a saved
 * car and reading the totals on the violation list, adding a car through the form and feeding its
 * result back to the grid, plate numbers the screen refuses to query, and deleting a car with a
 * long press.
 */
package com.torviza.seeyou.ui.illegal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IllegalActivityTest {

    private BackendServer backend;
    private IllegalActivity illegal;
    private GridView cars;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        illegal = Robolectric.buildActivity(IllegalActivity.class).setup().get();
        cars = illegal.findViewById(R.id.ngv_my_car);
        // `carInCell` builds the cell through the adapter, so this wait needs no layout and ends
        // once the stub's saved car has been bound.
        Backend.await(() -> carInCell(1).length() > 0);
    }

    private String carInCell(int position) {
        // The cell is built new on each call, so the text is read from the adapter's current data.
        return ((TextView) cars.getAdapter().getView(position, null, cars).findViewById(R.id.tv_car_info)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedCarIsQueriedAndItsViolationsAreTotalled() {
        cars.performItemClick(null, 1, 1);
        // `peek` leaves the intent queued, so `getNextStartedActivity` below still returns it.
        Backend.await(() -> shadowOf(illegal).peekNextStartedActivity() != null);
        BackendServer.Request query = backend.last("/api/weizhang/query_task");
        // This query goes to an outside host rather than the app's own backend, and the stub
        // records the host it was sent to.
        assertEquals("www.cheshouye.com", query.host);
        // The plate, engine number, city id and car type are packed into a single `car_info`
        // parameter.
        assertEquals("{hphm=粤B12345&engineno=123456&city_id=2003&car_type=02}", query.params.get("car_info"));

        Intent list = shadowOf(illegal).getNextStartedActivity();
        assertEquals(IllegalListActivity.class.getName(), list.getComponent().getClassName());
        IllegalListActivity violations = Robolectric.buildActivity(IllegalListActivity.class, list).setup().get();
        // The stub answers with two violations, and their points and fines are summed into the two
        // total labels.
        assertEquals(2, ((ListView) violations.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("9分", text(violations, R.id.all_fen));
        assertEquals("400元", text(violations, R.id.all_money));
    }

    @Test
    public void aNewCarNeedsPlateAndEngineNumberAndJoinsTheGrid() {
        cars.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult add = shadowOf(illegal).getNextStartedActivityForResult();
        IllegalCarInfoActivity form = Robolectric.buildActivity(IllegalCarInfoActivity.class, add.intent).setup().get();
        // The brand spinner fills from a request, so the form is used only after its adapter
        // exists.
        Backend.await(() -> ((android.widget.Spinner) form.findViewById(R.id.car_brand)).getAdapter() != null);
        ((TextView) form.findViewById(R.id.et_car_num)).setText("京a88888");
        form.findViewById(R.id.btn_add_car).performClick();
        // A plate with no engine number is refused with a toast, and the form stays open.
        assertEquals("车牌号码或发动机号码不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.et_car_vin)).setText("654321");
        form.findViewById(R.id.btn_add_car).performClick();
        // The form closes as soon as both fields are set. The insert request is sent after that,
        // which is why the test waits for it.
        assertTrue(form.isFinishing());
        Backend.await(() -> backend.last("/illegal/insert.json") != null);
        // The plate was typed with a lowercase "a" and is sent upper-cased.
        assertEquals("京A88888", backend.last("/illegal/insert.json").params.get("carNo"));
        // The brand sent is the one the spinner shows, since the test picks none.
        assertEquals("奥迪", backend.last("/illegal/insert.json").params.get("brandsName"));

        // The form's result is handed back to the grid screen by hand, as the shadow does not do
        // so on its own.
        shadowOf(illegal).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The new car takes cell 1, and the saved car moves to cell 2.
        assertEquals("京A88888", carInCell(1));
        assertEquals("粤B12345", carInCell(2));
    }

    @Test
    public void platesOutsideTheListedCitiesOrOfTheWrongLengthAreNotQueriedAndALongPressDeletes() {
        // A plate from a city outside the listed ones is refused with a toast, and nothing is
        // sent.
        illegal.queryillegalCarInfo("沪A12345", "1");
        assertEquals("车牌号有误,或者未参加联网", ShadowToast.getTextOfLatestToast());
        // A plate one character short of the saved seven-character one is refused with a different
        // toast.
        illegal.queryillegalCarInfo("粤B1234", "1");
        assertEquals("车牌号有误", ShadowToast.getTextOfLatestToast());
        // Running the posted main-thread work first means the null check below also covers any
        // request that would have been queued.
        ShadowLooper.idleMainLooper();
        assertNull(backend.last("/api/weizhang/query_task"));

        // The long-press listener is called directly, so no touch handling is needed. The confirm
        // dialog's positive button then sends the delete for that car's id.
        cars.getOnItemLongClickListener().onItemLongClick(cars, null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> backend.last("/illegal/delete.json") != null);
        assertEquals("i1", backend.last("/illegal/delete.json").params.get("illegalId"));
    }
}
