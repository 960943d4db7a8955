/*
 * Checks the album screen for a car model: the mMCarModelsId extra is sent as carModelId to fetch
 * album types, and the ViewPager gets one tab per type it knows. Each tab's fragment fetches its
 * own album, and tapping a picture opens the image viewer with the whole list and the tapped
 * index. The second test covers type values that get no tab, an album with an empty list, and an
 * empty type list, which hides the tab indicator.
 */
package com.torviza.seeyou.ui.car.newcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.PostImageAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CarNewPictureMoreActivityTest {

    private static final String TYPES = "/carInfoQuery/getCarAlbumType.json";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private CarNewPictureMoreActivity open() {
        return Robolectric.buildActivity(CarNewPictureMoreActivity.class, new Intent().putExtra("mMCarModelsId", "cm1")).setup().get();
    }

    /**
     * The grid is found inside the fragment's view, so it can be read only after that fragment has
     * created its view.
     */
    private static RecyclerView grid(Fragment page) {
        return ((PullToRefreshRecycleView) page.getView().findViewById(R.id.rc_gridView)).getRefreshableView();
    }

    @Test
    public void eachAlbumTypeGetsATabWhosePicturesOpenTheViewer() {
        CarNewPictureMoreActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals("cm1", backend.last(TYPES).params.get("carModelId"));
        // Three tabs come from the default type reply; titles are read by tab position.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Interior", pager.getAdapter().getPageTitle(0));
        assertEquals("Details", pager.getAdapter().getPageTitle(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());

        // Takes the second fragment held by the fragment manager.
        Fragment seats = activity.getSupportFragmentManager().getFragments().get(1);
        // Waits until three album requests were made, one per tab, so even the pages not on screen
        // have loaded.
        Backend.await(() -> grid(seats).getAdapter() != null
                && backend.log().stream().filter(r -> r.path.endsWith("/getCarAlbum.json")).count() == 3);
        RecyclerView pictures = grid(seats);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The holder is created and bound by hand since no rows are laid out; binding position 1
        // makes the click act on the second picture.
        RecyclerView.ViewHolder holder = pictures.getAdapter().createViewHolder(pictures, 0);
        pictures.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostImageAllActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("http://images.example/car/l1.png", "http://images.example/car/l2.png"),
                viewer.getStringArrayListExtra("imgList"));
        // The viewer gets the album's picture list in imgList and the tapped position 1 in ITEM.
        assertEquals(1, viewer.getIntExtra("ITEM", -1));
    }

    @Test
    public void unknownTypesGetNoTabAndEmptyAlbumsShowTheEmptyImage() {
        // Types 9 and 6 give only one tab, and the empty album list makes the tab show its empty
        // image.
        backend.reply(TYPES, "{\"code\":0,\"msg\":\"ok\",\"info\":[{\"type\":9},{\"type\":6}]}");
        backend.reply("/carInfoQuery/getCarAlbum.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[]}}");
        CarNewPictureMoreActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        Fragment graphic = activity.getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> grid(graphic).getAdapter() != null);
        // The one tab's album request uses type 6, so type 9 was the one left out.
        assertEquals("6", backend.last("/carInfoQuery/getCarAlbum.json").params.get("type"));
        assertEquals(View.VISIBLE, graphic.getView().findViewById(R.id.show_empty).getVisibility());

        // With no album types the screen shows tv_empty and hides the tab indicator.
        backend.reply(TYPES, "{\"code\":0,\"msg\":\"ok\",\"info\":[]}");
        CarNewPictureMoreActivity none = open();
        Backend.await(() -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.indicator).getVisibility());
    }
}
