/*
 * Walks the new-car catalogue from brand list to series list to model list to the circle detail
 * screen, checking the request parameter each screen sends and the extras it hands on. The brand
 * screen's search box and history are also covered; history lives in shared preferences under
 * save_search_newcar_histtry as names each followed by a comma, newest first, at most five.
 * Searching or tapping a brand puts the name in front, and deleting a chip removes it from both
 * the saved string and the chip layout.
 */
package com.torviza.seeyou.ui.car.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.car.CarConditionScreenActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarBrandsListActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for the list's adapter and returns the same list so the call can be chained.
     */
    private static ListView shown(ListView list) {
        Backend.await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Reads the raw history string, or "" when nothing has been saved.
     */
    private static String history() {
        return (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "save_search_newcar_histtry", "");
    }

    @Test
    public void aBrandLeadsToItsSeriesAndASeriesToItsModelsAndAModelToItsCircle() {
        CarBrandsListActivity brands = Robolectric.buildActivity(CarBrandsListActivity.class).setup().get();
        ListView brandList = shown(((PullToRefreshListView) brands.findViewById(R.id.lv_carBrands)).getRefreshableView());
        assertEquals(4, brandList.getAdapter().getCount());
        shadowOf(brandList).performItemClick(1);
        Intent toSeries = next(brands, CarVehicleSeriesListActivity.class);
        assertEquals("奥迪", toSeries.getStringExtra("carName"));
        // Tapping a brand also records it in history: 奥迪 becomes the string 奥迪, with a trailing
        // comma.
        assertEquals("奥迪,", history());

        CarVehicleSeriesListActivity series = Robolectric.buildActivity(CarVehicleSeriesListActivity.class, toSeries).setup().get();
        ListView seriesList = shown(series.findViewById(R.id.lv_car_vehicle_series));
        assertEquals("奥迪", backend.last("/carInfoQuery/getVehicleList.json").params.get("brand"));
        shadowOf(seriesList).performItemClick(3);
        // Series row 3 starts no screen, so the next intent is null, while rows 4 and 1 both open
        // the model list.
        assertNull(shadowOf(series).getNextStartedActivity());
        shadowOf(seriesList).performItemClick(4);
        // Row 4 hands its series name on in the vehicles extra.
        assertEquals("A7", next(series, CarModelsTypeListActivity.class).getStringExtra("vehicles"));
        shadowOf(seriesList).performItemClick(1);
        Intent toModels = next(series, CarModelsTypeListActivity.class);
        // Row 1 hands on seriesId v1, which the model list then sends as vehiclesId.
        assertEquals("v1", toModels.getStringExtra("seriesId"));

        CarModelsTypeListActivity models = Robolectric.buildActivity(CarModelsTypeListActivity.class, toModels).setup().get();
        ListView modelList = shown(((PullToRefreshListView) models.findViewById(R.id.lv_car_modle_type)).getRefreshableView());
        assertEquals("A4L", ((TextView) models.findViewById(R.id.tv_carVehiclesName)).getText().toString());
        assertEquals("29.98-40.18万", ((TextView) models.findViewById(R.id.tv_car_guidePrice)).getText().toString());
        assertEquals("v1", backend.last("/carInfoQuery/getCarModelsList.json").params.get("vehiclesId"));
        assertEquals(3, modelList.getAdapter().getCount());
        // getView is called directly to read a bound row; the price is shown with a ￥ in front and
        // 万 after.
        assertEquals("￥29.98万", ((TextView) modelList.getAdapter().getView(1, null, modelList).findViewById(R.id.tv_price)).getText().toString());
        shadowOf(modelList).performItemClick(2);
        // Tapping a model first requests car detail for it and starts the circle screen only once
        // the reply arrives, so the wait peeks without taking the intent.
        Backend.await(() -> shadowOf(models).peekNextStartedActivity() != null);
        assertEquals("cm2", backend.last("/carInfoQuery/getCarDetailForSeeYou.json").params.get("modelId"));
        Intent circle = next(models, CircleSocietyDetailActivity.class);
        // The circle id cm1 comes from the detail reply, while mCarModelsId is the tapped model
        // cm2.
        assertEquals("cm1", circle.getStringExtra("id"));
        assertEquals("cm2", circle.getStringExtra("mCarModelsId"));
    }

    @Test
    public void searchesAreCheckedAndKeptAsHistoryOfFive() {
        // Five saved names reach the cap before any search; E is the newest.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "save_search_newcar_histtry", "E,D,C,B,A,");
        CarBrandsListActivity brands = Robolectric.buildActivity(CarBrandsListActivity.class).setup().get();
        ViewGroup chips = brands.findViewById(R.id.flowlayout);
        assertEquals(View.VISIBLE, brands.findViewById(R.id.ll_history).getVisibility());
        assertEquals(5, chips.getChildCount());

        brands.findViewById(R.id.btn_search).performClick();
        // An empty search box gives a toast and starts nothing.
        assertEquals("The search text cannot be empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(brands).getNextStartedActivity());

        // Chip 1 is D, the second name, so tapping it searches D.
        chips.getChildAt(1).findViewById(R.id.tv_history_name).performClick();
        assertEquals("D", next(brands, CarVehicleSeriesListActivity.class).getStringExtra("carName"));
        // Deleting chip 1 drops D: E,D,C,B,A, becomes E,C,B,A, and the layout goes from five chips
        // to four.
        chips.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals("E,C,B,A,", history());
        assertEquals(4, chips.getChildCount());

        ((TextView) brands.findViewById(R.id.car_write_content)).setText(" 宝马 ");
        brands.findViewById(R.id.btn_search).performClick();
        // The search text is trimmed before use and before saving: " 宝马 " goes in front as 宝马.
        assertEquals("宝马", next(brands, CarVehicleSeriesListActivity.class).getStringExtra("carName"));
        assertEquals("宝马,E,C,B,A,", history());
        ((TextView) brands.findViewById(R.id.car_write_content)).setText("奔驰");
        brands.findViewById(R.id.btn_search).performClick();
        // Adding 奔驰 to five names pushes out the oldest: 宝马,E,C,B,A, becomes 奔驰,宝马,E,C,B, and A is
        // lost.
        assertEquals("奔驰,宝马,E,C,B,", history());

        brands.findViewById(R.id.right_btn_layout).performClick();
        next(brands, CarConditionScreenActivity.class);
    }

    @Test
    public void afterASearchTheDeletedChipIsTheOneTapped() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "save_search_newcar_histtry", "B,A,");
        CarBrandsListActivity brands = Robolectric.buildActivity(CarBrandsListActivity.class).setup().get();
        ViewGroup chips = brands.findViewById(R.id.flowlayout);
        ((TextView) brands.findViewById(R.id.car_write_content)).setText("宝马");
        brands.findViewById(R.id.btn_search).performClick();
        assertEquals("宝马,B,A,", history());

        // The chip is found by its text, not by position, because the search put 宝马 in front and
        // moved the older chips along.
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            if ("B".equals(((TextView) chip.findViewById(R.id.tv_history_name)).getText().toString())) {
                chip.findViewById(R.id.tv_delete).performClick();
                break;
            }
        }
        // Only B is removed; 宝马 and A remain in order.
        assertEquals("宝马,A,", history());
    }
}
