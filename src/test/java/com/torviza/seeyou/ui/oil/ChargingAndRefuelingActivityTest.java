/*
 * Tests the screen listing fuel and charging cards: a card must be selected before its shop, its
 * map place or its purchase can be opened, and each of those starts another screen with extras
 * taken from the selected card or the signed-in user. setUp signs a user in, gives the stored
 * login row a fixed id, builds the screen and waits until both cards and the banner request are
 * there. The tests then act on that shared activity and controller.
 */
package com.torviza.seeyou.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.nearbymap.AMapSearchServiceActivity;
import com.torviza.seeyou.ui.wallet.oil.RefuelingOilPayActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The fuel and charging cards: choosing one, its shop, its place on the map, and buying it. */
@RunWith(RobolectricTestRunner.class)
public class ChargingAndRefuelingActivityTest {

    private BackendServer backend;
    private ActivityController<ChargingAndRefuelingActivity> controller;
    private ChargingAndRefuelingActivity activity;
    private RecyclerView cards;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        // The last-login user row in the local database gets id u1001, which the purchase intent
        // must then carry as userId.
        Dao<User, Integer> users = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao();
        User user = users.queryBuilder().where().eq("isLastlogin", 1).queryForFirst();
        user.setId("u1001");
        users.update(user);
        // The controller is kept so a test can pause and resume the same activity.
        controller = Robolectric.buildActivity(ChargingAndRefuelingActivity.class).setup();
        activity = controller.get();
        cards = activity.findViewById(R.id.rcv_view);
        // Cards and banner load asynchronously, so setUp waits for two card views and the banner
        // request before any test runs.
        Backend.await(() -> cards.getChildCount() == 2 && backend.last("/banner/getlist.json") != null);
    }

    /**
     * Clicks a view and returns the next started intent, or null when the click started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aChosenCardShowsItsShopAndPlaceAndIsBought() {
        // The banner is requested with this page's ownedPage key.
        assertEquals("chargingAndRefueling", backend.last("/banner/getlist.json").params.get("ownedPage"));
        assertEquals("¥190", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        cards.getChildAt(0).performClick();
        // Waits until the first card's view shows as selected before using the buttons.
        Backend.await(() -> cards.getChildAt(0).isSelected());

        // Shop, map and purchase all read the selected card: p-801 is its shop id, and the map
        // search receives the card's name.
        Intent shop = click(R.id.tv_detail);
        assertEquals(CircleSocietyDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("p-801", shop.getStringExtra("id"));
        Intent place = click(R.id.tv_location);
        assertEquals(AMapSearchServiceActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("Sinopec fuel card 500", place.getStringExtra("post_4s"));
        Intent buy = click(R.id.btn_buy);
        assertEquals(RefuelingOilPayActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase carries the first card's price 480, not the 190 shown on the second card.
        assertEquals("480", buy.getStringExtra("price"));
        assertEquals("oc-1", buy.getStringExtra("cardId"));
        assertEquals("u1001", buy.getStringExtra("userId"));
    }

    @Test
    public void nothingOpensBeforeACardIsChosen() {
        // Without a card each button starts nothing; the shop button shows prompt_002 and the buy
        // button prompt_001.
        assertNull(click(R.id.tv_detail));
        assertEquals(activity.getString(R.string.prompt_002), ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.tv_location));
        assertNull(click(R.id.btn_buy));
        assertEquals(activity.getString(R.string.prompt_001), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackKeepsTheBannerAtItsTwoPictures() {
        // Clears the request log so the wait below only passes on a banner request made by
        // resuming.
        backend.clearLog();
        controller.pause().resume();
        Backend.await(() -> backend.last("/banner/getlist.json") != null);
        // The banner's first child is its ViewPager; two pages after the reload mean the pictures
        // were replaced, not added to the earlier two.
        ViewPager pictures = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pictures.getAdapter().getCount());
    }
}
