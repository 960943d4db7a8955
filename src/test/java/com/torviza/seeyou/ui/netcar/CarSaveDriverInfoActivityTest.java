/*
 * Robolectric tests for the driver application form. It is prefilled from a driver-info object in
 * the intent and lets the driver pick a car model from a choice screen and a photo from the
 * gallery. The photo is uploaded with an HTTP PUT, and every field and photo address goes to the
 * save endpoint before the form finishes. Sending first checks that every field is filled and only
 * then that every photo is set; a failed check toasts and sends nothing.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CarSaveDriverInfoActivityTest {

    private static final String SAVE = "/networkCar/driver/saveDriverInfo.json";
    private BackendServer backend;

    @Before
    public void setUp() {
        // A fresh stub server per test keeps the request log empty, which the validation test
        // relies on.
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-d", "13800001111", "pw");
    }

    /**
     * Passing null gives the form nothing to prefill.
     */
    private static CarSaveDriverInfoActivity open(NetWorkCarDriverInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSaveDriverInfoActivity.class).putExtra("driverInfo", info);
        return Robolectric.buildActivity(CarSaveDriverInfoActivity.class, intent).setup().get();
    }

    /**
     * Reads the stub server's stored driver-info reply from a path relative to the working
     * directory and parses its info object. It then points all seven photo fields at one existing
     * remote address, so the form counts every photo as present.
     */
    private static NetWorkCarDriverInfo savedInfo() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(
                "stubs/backend-data/api.ride.app-backend.example/networkCar/driver/getNetworkCarDriverInfo.json")), StandardCharsets.UTF_8);
        NetWorkCarDriverInfo info = JSON.parseObject(JSON.parseObject(json).getString("info"), NetWorkCarDriverInfo.class);
        String photo = "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/old.jpg";
        info.setIdCarPositivePhoto(photo);
        info.setIdCarReversePhoto(photo);
        info.setDriverCardPositivePhoto(photo);
        info.setDrivingLicensePositivePhoto(photo);
        info.setDrivingLicenseReversePhoto(photo);
        info.setDriverPhoto(photo);
        info.setCarPhoto(photo);
        return info;
    }

    @Test
    public void aRejectedDriverChangesHisCarAndAPhotoAndSendsTheApplicationAgain() throws Exception {
        CarSaveDriverInfoActivity activity = open(savedInfo());
        assertEquals("B-12345", ((TextView) activity.findViewById(R.id.et_plate_number)).getText().toString());

        activity.findViewById(R.id.tv_car_model).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("carModel", pick.intent.getStringExtra("type"));
        // Result code 200 with a title extra is how the choice screen returns the picked car
        // model.
        shadowOf(activity).receiveResult(pick.intent, 200, new Intent().putExtra("title", "宝佛麟X10"));

        Uri image = Uri.parse("content://media/external/images/1");
        byte[] bytes = "jpeg-bytes".getBytes(StandardCharsets.UTF_8);
        // Registers the picked image's bytes with the content resolver so the form can read the
        // URI that the gallery result returns.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
        activity.findViewById(R.id.iv_car_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The upload runs in the background, so the test waits until a PUT shows up in the request
        // log.
        Backend.await(() -> backend.log().stream().anyMatch(r -> "PUT".equals(r.method)));

        BackendServer.Request put = backend.log().stream().filter(r -> "PUT".equals(r.method)).findFirst().get();
        // The stored object under the PUT's host and path must hold exactly the picked bytes.
        assertArrayEquals(bytes, backend.object(put.host, put.path));
        // the screen shows the uploaded photo, fetching it back
        Backend.await(() -> backend.log().stream().anyMatch(r -> "GET".equals(r.method) && put.path.equals(r.path)));
        // The form is submitted only after the uploaded photo has been fetched back.
        activity.findViewById(R.id.btn_query).performClick();
        Backend.await(activity::isFinishing);
        BackendServer.Request save = backend.last(SAVE);
        assertEquals("driver-01", save.params.get("id"));
        assertEquals("宝佛麟X10", save.params.get("carModel"));
        assertEquals("Wang Lei", save.params.get("name"));
        // The car photo sent is the address of the uploaded object, while the untouched driver
        // photo keeps its prefilled address.
        assertEquals("http://" + put.host + put.path, save.params.get("carPhoto"));
        assertEquals("http://cnl.oss-cn-zhangjiakou.aliyuncs.com/old.jpg", save.params.get("driverPhoto"));
        assertEquals(activity.getString(R.string.netcar_application_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyFieldAndEveryPhotoIsNeeded() throws Exception {
        CarSaveDriverInfoActivity empty = open(null);
        empty.findViewById(R.id.btn_query).performClick();
        // An empty form fails the field check first.
        assertEquals(empty.getString(R.string.netcar_fill_all), ShadowToast.getTextOfLatestToast());

        NetWorkCarDriverInfo noPhotos = savedInfo();
        noPhotos.setCarPhoto("");
        CarSaveDriverInfoActivity activity = open(noPhotos);
        activity.findViewById(R.id.btn_query).performClick();
        // With all fields prefilled but the car photo empty, the photo check is what fails.
        assertEquals(activity.getString(R.string.netcar_upload_all), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_id_card_no)).setText(" ");
        // A whitespace-only id card number counts as empty, and the field message wins even though
        // the car photo is still missing, so fields are checked before photos.
        activity.findViewById(R.id.btn_query).performClick();
        assertEquals(activity.getString(R.string.netcar_fill_all), ShadowToast.getTextOfLatestToast());
        // None of the failed sends reached the server.
        assertTrue(backend.log().isEmpty());
    }
}
