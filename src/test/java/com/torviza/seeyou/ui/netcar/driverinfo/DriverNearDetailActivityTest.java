/*
 * Checks the page that shows a passenger a nearby driver's card. open builds the page with a
 * driverId extra and waits for the driver name to fill in. The first half reads the detail reply
 * the fresh server gives when none is set: card, car, rating, complaint row and profile button.
 * The second half sets a reply with an empty complaint list on the same server, then opens a
 * second page.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.ContactsPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverNearDetailActivityTest {

    /**
     * Detail request path; the test reads its parameters and later replaces its reply.
     */
    private static final String DETAIL = "/networkCar/passenger/getNetworkCarDriverDetailInfo.json";

    private static DriverNearDetailActivity open() {
        DriverNearDetailActivity activity = Robolectric.buildActivity(DriverNearDetailActivity.class,
                new Intent().putExtra("driverId", "d2001")).setup().get();
        // Waits on the driver name, since that field is only filled from the detail reply.
        Backend.await(() -> text(activity, R.id.tv_driverName).length() > 0);
        return activity;
    }

    private static String text(DriverNearDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDriversCardShowsCarRatingAndComplaintsAndOpensTheProfile() {
        BackendServer backend = Backend.fresh();
        DriverNearDetailActivity activity = open();
        // The page forwards the driverId extra as the driverUserId request parameter.
        assertEquals("d2001", backend.last(DETAIL).params.get("driverUserId"));
        assertEquals("Driver Zhang", text(activity, R.id.tv_driverName));
        assertEquals("5", text(activity, R.id.tv_driver_sorce));
        assertEquals("Qin Plus", text(activity, R.id.tv_carName));
        assertEquals("粤B·D2001", text(activity, R.id.tv_car_plate));
        assertEquals(activity.getString(R.string.VehicleLife_0201) + "：3" + activity.getString(R.string.Year_0208), text(activity, R.id.tv_car_age));
        assertEquals(activity.getString(R.string.OrderInformation_0202) + "128" + activity.getString(R.string.Single_0209), text(activity, R.id.tv_order_count));
        ListView complaints = activity.findViewById(R.id.lv_listview);
        // The default reply holds one complaint; getView is called with a null convertView so that
        // the row is inflated and can be read.
        assertEquals(1, complaints.getAdapter().getCount());
        assertEquals("Late arrival", ((TextView) complaints.getAdapter().getView(0, null, complaints).findViewById(R.id.tv_detail)).getText().toString());

        // The profile button passes the same driver id on, as userId.
        activity.findViewById(R.id.btn_userDetail).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("d2001", profile.getStringExtra("userId"));

        // The replacement reply has no car fields and an empty complaintList, so only the
        // complaint handling is checked on the second page.
        backend.reply(DETAIL, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"orderCount\":3,\"driverBaseInfo\":{\"userId\":\"d2002\",\"name\":\"Driver Li\"},\"complaintList\":[]}}");
        DriverNearDetailActivity clean = open();
        // With no complaints the section is hidden and the list gets no adapter at all, rather
        // than an empty one.
        assertEquals(View.GONE, clean.findViewById(R.id.ll_complaint).getVisibility());
        assertNull(((ListView) clean.findViewById(R.id.lv_listview)).getAdapter());
    }
}
