/*
 * Drives the new-car order flow on Robolectric against the stub backend: a reservation screen
 * opens the option list, each option row opens a picker, and the running total is checked after
 * each pick. Picks go through pick(), which builds the picker from the intent the order screen
 * launched, lets a callback tap rows, and hands the picker's result back so the order screen's own
 * result handling updates the price. Saving the order leads on to the payment form, the city
 * picker and the unpaid reservation list, and the request parameters are checked at each backend
 * call.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.userinfo.UserInfoHomeTownActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarChoiceMatchTypeActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // The server handle is kept so tests can read the requests it logged and override its
        // replies.
        backend = Backend.fresh();
        // Signs a user in before any screen is built; getInstance is given the application before
        // updateLoginUser is called.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-car", "13800000000", "pw");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next activity start off the queue and fails unless it targets the given screen;
     * the intent is returned so its extras can be checked or used to build that screen.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the picker for a row, picks a row there and hands the result back. */
    private static void pick(CarChoiceMatchTypeActivity order, int row, Class<? extends Activity> picker,
                             java.util.function.Consumer<Activity> choose) {
        // Tapping a row of the order list launches that row's picker for a result.
        shadowOf((ListView) order.findViewById(R.id.lv_listview)).performItemClick(row);
        ShadowActivity.IntentForResult open = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(picker.getName(), open.intent.getComponent().getClassName());
        // The same start is also queued as a plain start; taking it here keeps later next() and
        // peekNextStartedActivity() calls from seeing the picker instead of a later screen.
        shadowOf(order).getNextStartedActivity();
        // The picker is built from the exact intent the order screen sent, so it gets the same
        // extras as it would in the app.
        Activity screen = Robolectric.buildActivity(picker, open.intent).setup().get();
        choose.accept(screen);
        // Leaving through the back button makes the picker set its result, which is read on the
        // next line.
        screen.findViewById(R.id.back_btn_layout).performClick();
        // Delivers the picker's result to the order screen together with the intent it was started
        // with.
        shadowOf(order).receiveResult(open.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Reaches the order screen as a user does: the reservation screen for goods g1 is built, its
     * buy button clicked, and the order screen started from the intent that click produced.
     */
    private CarChoiceMatchTypeActivity openOrder() {
        CarNewReserveActivity reserve = Robolectric.buildActivity(CarNewReserveActivity.class, new Intent()
                .putExtra("id", "g1").putExtra("goodsDetailPageHref", "http://static.app.example/web/car/goods.html")).setup().get();
        reserve.findViewById(R.id.tv_buy_car).performClick();
        CarChoiceMatchTypeActivity order = Robolectric.buildActivity(CarChoiceMatchTypeActivity.class,
                next(reserve, CarChoiceMatchTypeActivity.class)).setup().get();
        // Waits until the goods detail has been applied to the option list.
        Backend.await(() -> ((ListView) order.findViewById(R.id.lv_listview)).getAdapter() != null);
        // The goods id handed over by the reservation screen must reach the detail request as
        // carGoodsId.
        assertEquals("g1", backend.last("/car/getCarGoodsDetail.json").params.get("carGoodsId"));
        return order;
    }

    @Test
    public void aNewCarIsConfiguredOrderedAndReservedUpToTheUnpaidList() {
        CarChoiceMatchTypeActivity order = openOrder();
        // colour 0 + trim 2000 + wheel 1000; the sunroof is not chosen yet
        assertEquals("￥3000.0元", text(order, R.id.tv_priceAll));

        // Row 0 is the colour; choosing the second of its two colours takes the total from 3000 to
        // 6000, so that colour costs 3000.
        pick(order, 0, CarChoiceAttrTypeActivity.class, attr -> {
            ListView colours = attr.findViewById(R.id.lv_listview);
            assertEquals(2, colours.getAdapter().getCount());
            shadowOf(colours).performItemClick(1);
        });
        assertEquals("￥6000.0元", text(order, R.id.tv_priceAll));

        // Row 3 is the sunroof, chosen with a radio pair instead of a list; radio0 adds its 5000,
        // so 6000 + 5000 = 11000.
        pick(order, 3, CarSelectionActivity.class, selection -> {
            assertEquals("全景天窗", text(selection, R.id.tv_name));
            selection.findViewById(R.id.radio0).performClick();
        });
        assertEquals("￥11000.0元", text(order, R.id.tv_priceAll));

        // Saving posts the order and then opens the payment screen, so waiting for a started
        // activity also waits for the request.
        order.findViewById(R.id.tv_reserve_car).performClick();
        Backend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        BackendServer.Request saved = backend.last("/car/saveCarOrder.json");
        // The order goes to the API host, not the static host of the goods page link.
        assertEquals("api.ride.app-backend.example", saved.host);
        // purposeGold carries the configured total, and each choice is sent by its id: c2 is the
        // second colour, t1 and w1 the trim and wheel that were never changed, x1 the sunroof.
        assertEquals("11000", saved.params.get("purposeGold"));
        assertEquals("c2", saved.params.get("appearanceColorId"));
        assertEquals("t1", saved.params.get("trimColorId"));
        assertEquals("w1", saved.params.get("wheelId"));
        assertEquals("x1", saved.params.get("matchsId"));

        // The order id o1 from the save reply is handed to payment as the id extra.
        Intent toPayment = next(order, CarNewPaymentActivity.class);
        assertEquals("o1", toPayment.getStringExtra("id"));
        CarNewPaymentActivity payment = Robolectric.buildActivity(CarNewPaymentActivity.class, toPayment).setup().get();
        // The payment screen shows 5000, not the 11000 total configured above.
        assertEquals("￥5000", text(payment, R.id.tv_price));
        ((TextView) payment.findViewById(R.id.ed_name)).setText("王先生");
        ((TextView) payment.findViewById(R.id.ed_phone)).setText("13811112222");

        // Both lists are stubbed before the picker opens: two provinces, the first with two
        // cities.
        backend.reply("/userRelated/provinceList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":[{\"id\":\"1\",\"provinceCode\":\"440000\",\"province\":\"广东省\"},{\"id\":\"2\",\"provinceCode\":\"110000\",\"province\":\"北京市\"}]}");
        backend.reply("/userRelated/cityList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":[{\"id\":\"11\",\"cityCode\":\"440300\",\"city\":\"深圳市\",\"provinceCode\":\"440000\"},{\"id\":\"12\",\"cityCode\":\"440100\",\"city\":\"广州市\",\"provinceCode\":\"440000\"}]}");
        payment.findViewById(R.id.ll_city).performClick();
        ShadowActivity.IntentForResult cityPick = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(UserInfoHomeTownActivity.class.getName(), cityPick.intent.getComponent().getClassName());
        // Takes the duplicate plain start off the queue, as in pick().
        shadowOf(payment).getNextStartedActivity();
        UserInfoHomeTownActivity cities = Robolectric.buildActivity(UserInfoHomeTownActivity.class, cityPick.intent).setup().get();
        ExpandableListView cityList = cities.findViewById(R.id.el_menu_second);
        // Waits for the province list to arrive before tapping.
        Backend.await(() -> cityList.getExpandableListAdapter() != null);
        // Position 0 picks the first entry; the city request carries the first province's code
        // 440000, and the returned province and city are shown joined.
        cityList.performItemClick(null, 0, 0);
        assertEquals("440000", backend.last("/userRelated/cityList.json").params.get("provinceCode"));
        shadowOf(payment).receiveResult(cityPick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("广东省深圳市", text(payment, R.id.tv_city));

        // Ticks the payment agreement, without which btn_query sends nothing.
        payment.findViewById(R.id.chechbox).performClick();
        payment.findViewById(R.id.btn_query).performClick();
        Backend.await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // The reservation is saved under order id o1 with the typed name and phone, and with city
        // and province as separate fields although the screen shows them joined.
        BackendServer.Request reserved = backend.last("/car/saveReserverInfo.json");
        assertEquals("o1", reserved.params.get("reserveId"));
        assertEquals("王先生", reserved.params.get("reserveName"));
        assertEquals("13811112222", reserved.params.get("reservePhone"));
        assertEquals("深圳市", reserved.params.get("plateNumberCity"));
        assertEquals("广东省", reserved.params.get("plateNumberProvince"));

        // The save answers with reservation id r1, which opens the unpaid list.
        Intent toList = next(payment, CarPayConfigureListActivity.class);
        assertEquals("r1", toList.getStringExtra("reserveId"));
        CarPayConfigureListActivity list = Robolectric.buildActivity(CarPayConfigureListActivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        Backend.await(() -> rows.getAdapter() != null);
        // The reservation detail fills four rows; the amounts shown come from the stub reply, not
        // from the 11000 configured above.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("￥：308000.0", text(list, R.id.tv_price));
        assertEquals("￥：5000.0", text(list, R.id.tv_purposeGold));
        assertEquals("r1", backend.last("/car/getMyReserveCarDetail.json").params.get("reserveId"));
    }

    @Test
    public void reopeningAPickerReplacesThePriceAndADroppedOptionLeavesTheOrder() {
        CarChoiceMatchTypeActivity order = openOrder();
        // the wheel row: 1000 leaves the total when the picker opens, the 4000 wheel comes back
        pick(order, 2, CarChoiceAttrTypeActivity.class, attr -> shadowOf((ListView) attr.findViewById(R.id.lv_listview)).performItemClick(1));
        // 3000 - 1000 + 4000 = 6000.
        assertEquals("￥6000.0元", text(order, R.id.tv_priceAll));
        // leaving a picker without a tap returns the row it shows checked, the cheapest
        pick(order, 1, CarChoiceAttrTypeActivity.class, attr -> { });
        // The total is unchanged, so the trim price taken out when its picker opened is put back
        // in full.
        assertEquals("￥6000.0元", text(order, R.id.tv_priceAll));

        pick(order, 3, CarSelectionActivity.class, selection -> selection.findViewById(R.id.radio0).performClick());
        assertEquals("￥11000.0元", text(order, R.id.tv_priceAll));
        // radio1 drops the sunroof again and its 5000 leaves the total.
        pick(order, 3, CarSelectionActivity.class, selection -> selection.findViewById(R.id.radio1).performClick());
        assertEquals("￥6000.0元", text(order, R.id.tv_priceAll));

        order.findViewById(R.id.tv_reserve_car).performClick();
        // Waits on the request itself, since this test does not go on to the payment screen.
        Backend.await(() -> backend.last("/car/saveCarOrder.json") != null);
        BackendServer.Request saved = backend.last("/car/saveCarOrder.json");
        assertEquals("6000", saved.params.get("purposeGold"));
        // w2 is the wheel picked above, and t1 is the trim kept by leaving its picker without a
        // tap.
        assertEquals("w2", saved.params.get("wheelId"));
        assertEquals("t1", saved.params.get("trimColorId"));
        // A dropped option is left out of the request entirely rather than sent empty.
        assertFalse(saved.params.containsKey("matchsId"));
    }

    @Test
    public void anOptionDroppedAfterAReservationIsNotOrderedAgain() {
        CarChoiceMatchTypeActivity order = openOrder();
        pick(order, 3, CarSelectionActivity.class, selection -> selection.findViewById(R.id.radio0).performClick());
        order.findViewById(R.id.tv_reserve_car).performClick();
        Backend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The first save carries the sunroof.
        assertEquals("x1", backend.last("/car/saveCarOrder.json").params.get("matchsId"));
        // Takes the payment start off the queue so the wait below only passes on the start made by
        // the second save.
        next(order, CarNewPaymentActivity.class);

        // Back on the same order screen, the sunroof is dropped and the order saved a second time.
        pick(order, 3, CarSelectionActivity.class, selection -> selection.findViewById(R.id.radio1).performClick());
        order.findViewById(R.id.tv_reserve_car).performClick();
        Backend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The second save sends no matchsId, so the option does not carry over from the first
        // save.
        assertFalse(backend.last("/car/saveCarOrder.json").params.containsKey("matchsId"));
    }

    @Test
    public void anOptionWithoutPicturesCanStillBeChosen() {
        // The goods detail is replaced by one holding a single sunroof option with an empty
        // picture list, so row 0 is that option.
        backend.reply("/car/getCarGoodsDetail.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{"
                + "\"list\":[{\"id\":\"x1\",\"name\":\"全景天窗\",\"type\":\"match\",\"price\":5000,\"choice\":false}],"
                + "\"match\":[{\"id\":\"x1\",\"matchName\":\"全景天窗\",\"matchPrice\":5000,\"imgList\":[]}]}}");
        CarChoiceMatchTypeActivity order = openOrder();
        pick(order, 0, CarSelectionActivity.class, selection -> selection.findViewById(R.id.radio0).performClick());
        // Only the option's 5000 makes up the total here.
        assertEquals("￥5000.0元", text(order, R.id.tv_priceAll));
    }
}
