/*
 * Exercises the car-condition filter screen: option grids for level, seats, displacement and fuel,
 * a two-thumb price seek bar, and reset and query buttons. Taps toggle options, so a second tap on
 * the same option deselects it, and drags move the price thumbs. Query starts the series list with
 * the chosen options as comma-joined extras. The series list sends those options with the price
 * range to the vehicle query and opens a series' models. An untouched or reset screen, or one
 * whose options failed to load, sends no options and a zero price range.
 */
package com.torviza.seeyou.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.car.newcar.CarModelsTypeListActivity;
import com.torviza.seeyou.ui.car.newcar.CarVehicle2SeriesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarConditionScreenActivityTest {

    private BackendServer backend;
    private CarConditionScreenActivity screen;

    /**
     * Each test starts from a freshly built screen, and the seat grid having an adapter marks the
     * options as loaded.
     */
    @Before
    public void setUp() {
        backend = Backend.fresh();
        screen = Robolectric.buildActivity(CarConditionScreenActivity.class).setup().get();
        GridView seats = screen.findViewById(R.id.gv_seat);
        Backend.await(() -> seats.getAdapter() != null);
    }

    /** Taps an option and lets the grid redraw, as the screen does between taps. */
    private void tap(int grid, int position) {
        GridView view = screen.findViewById(grid);
        view.performItemClick(null, position, 0);
        Gestures.layout(screen);
    }

    /**
     * Sends down, move and up events with x given as a percentage of the bar's usable track, which
     * begins and ends r = 10dp in from each edge. The down lands at fromPercent, and the move and
     * up land at toPercent. For example, at density 1 and width 420, 40.5% maps to 10 + 0.405 ×
     * 400 = 172. Each event is 1 ms after the last, y is fixed at 5, and each event is recycled
     * once the bar has handled it.
     */
    private void drag(float fromPercent, float toPercent) {
        View bar = screen.findViewById(R.id.seek_bar);
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        float[] xs = {fromPercent, toPercent, toPercent};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(time, time + i, actions[i], r + xs[i] / 100 * (bar.getWidth() - 2 * r), 5, 0);
            bar.onTouchEvent(e);
            e.recycle();
        }
    }

    private Intent query() {
        screen.findViewById(R.id.btn_query).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarVehicle2SeriesListActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String price() {
        return ((TextView) screen.findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void theChosenConditionsFindSeriesThatOpenTheirModels() {
        // Tapping level 4 and then level 3 selects both, and they arrive comma-joined in
        // LeveListBuffer.
        tap(R.id.gv_levelList, 4);
        tap(R.id.gv_levelList, 3);
        tap(R.id.gv_seat, 1);
        // A drag that starts at 100% moves the upper thumb to 40.5%, and one that starts at 0%
        // moves the lower thumb to 10.5%. The label and the later request both give a range of 10
        // to 40.
        drag(100, 40.5f);
        drag(0, 10.5f);
        assertEquals("100k and up—400k and below", price());
        Intent found = query();
        assertEquals("中型车,SUV", found.getStringExtra("LeveListBuffer"));
        assertEquals("5座", found.getStringExtra("seatList"));
        // Groups never tapped produce no extra at all, not an empty string.
        assertNull(found.getStringExtra("displacement"));
        assertNull(found.getStringExtra("fuelFormList"));

        CarVehicle2SeriesListActivity series = Robolectric.buildActivity(CarVehicle2SeriesListActivity.class, found).setup().get();
        ListView list = ((PullToRefreshListView) series.findViewById(R.id.lv_car_vehicle2)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        BackendServer.Request sent = backend.last("/carInfoQuery/queryVehicleList.json");
        assertEquals("10.0", sent.params.get("minPrice"));
        assertEquals("40.0", sent.params.get("maxPrice"));
        assertEquals("中型车,SUV", sent.params.get("level"));
        assertEquals("5座", sent.params.get("seat"));
        assertNull(sent.params.get("displacement"));
        shadowOf(list).performItemClick(1);
        Intent models = shadowOf(series).getNextStartedActivity();
        assertEquals(CarModelsTypeListActivity.class.getName(), models.getComponent().getClassName());
        assertEquals("v1", models.getStringExtra("seriesId"));
        assertEquals("A4L", models.getStringExtra("vehicles"));
    }

    @Test
    public void untouchedTwiceTappedAndResetConditionsAskForEverything() {
        // Tapping displacement 2 twice deselects it, so no displacement extra is sent later.
        tap(R.id.gv_displacementList, 2);
        tap(R.id.gv_displacementList, 2);
        // The fuel option and the lower-thumb drag made here are all undone by the reset that
        // follows.
        tap(R.id.gv_energy, 0);
        drag(0, 30.5f);
        assertEquals("300k and up", price());
        screen.findViewById(R.id.btn_Reset).performClick();
        assertEquals("00k and up", price());
        // A seat tapped before a reset is cleared; the seat tapped after it is the only one sent.
        tap(R.id.gv_seat, 0);
        screen.findViewById(R.id.btn_Reset).performClick();
        tap(R.id.gv_seat, 2);
        Intent found = query();
        assertNull(found.getStringExtra("displacement"));
        assertNull(found.getStringExtra("fuelFormList"));
        assertEquals("7座", found.getStringExtra("seatList"));

        // A new screen queried with nothing touched sends 0.0 for both prices and no level.
        screen = Robolectric.buildActivity(CarConditionScreenActivity.class).setup().get();
        Backend.await(() -> ((GridView) screen.findViewById(R.id.gv_seat)).getAdapter() != null);
        found = query();
        Robolectric.buildActivity(CarVehicle2SeriesListActivity.class, found).setup();
        Backend.await(() -> backend.last("/carInfoQuery/queryVehicleList.json") != null);
        BackendServer.Request sent = backend.last("/carInfoQuery/queryVehicleList.json");
        assertEquals("0.0", sent.params.get("minPrice"));
        assertEquals("0.0", sent.params.get("maxPrice"));
        assertNull(sent.params.get("level"));
    }

    @Test
    public void queryingBeforeTheOptionsLoadAsksForEverything() {
        // The options request is made to fail, and the log is cleared so that the wait sees only
        // this screen's request. The grids then stay without adapters, and query still starts the
        // list, with no option extras.
        backend.reply("/carInfoQuery/queryOption.json", "{\"code\":2,\"msg\":\"busy\"}");
        backend.clearLog();
        screen = Robolectric.buildActivity(CarConditionScreenActivity.class).setup().get();
        Backend.await(() -> backend.last("/carInfoQuery/queryOption.json") != null);
        assertNull(((GridView) screen.findViewById(R.id.gv_seat)).getAdapter());
        Intent found = query();
        assertNull(found.getStringExtra("LeveListBuffer"));
        assertNull(found.getStringExtra("seatList"));
    }
}
