/*
 * Tests the shop certification form against the stub backend's merchant-info reply. Each test
 * calls open, which builds a new activity and waits until the saved shop name appears, so any
 * reply set with reply() must be set before open. The audit status in that reply decides the
 * button text, whether the edit control shows and whether a rejection dialog appears. Editing
 * unlocks the form, the licence picture and the photo grid. Pictures are chosen through
 * pickFromAlbum, which returns a real PNG file as the album result.
 */
package com.torviza.seeyou.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.SearchPoiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Shop certification: the saved details by audit state, editing, the licence picture and the shop photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantAuthenticationActivityTest {

    private BackendServer backend;
    private MerchantAuthenticationActivity activity;
    /**
     * The photo grid; in edit mode it holds one extra cell for adding a photo.
     */
    private GridView photos;
    /**
     * The submit button, whose text also shows the audit state.
     */
    private Button submit;

    @Before
    public void setUp() {
        // Only the backend is made here; each test opens the screen itself after setting any reply
        // it needs.
        backend = Backend.fresh();
    }

    private void open() {
        activity = Robolectric.buildActivity(MerchantAuthenticationActivity.class).setup().get();
        photos = activity.findViewById(R.id.gv_images);
        submit = activity.findViewById(R.id.btn_shop_authentication);
        TextView name = activity.findViewById(R.id.et_shop_name);
        // The default reply and reply() both use this shop name, so the wait ends once either one
        // has been applied.
        Backend.await(() -> "Harbour Car Wash".equals(name.getText().toString()));
    }

    /**
     * Replaces the merchant-info reply with one that carries the given status and reject reason,
     * an empty image list, and no address or phone.
     */
    private void reply(int status, String reason) {
        backend.reply("/merchant/getMyMerchantInfo.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"m-301\",\"name\":\"Harbour Car Wash\","
                + "\"province\":\"Guangdong\",\"city\":\"Shenzhen\",\"businessScope\":\"Car wash\",\"imgList\":[],\"status\":" + status
                + ",\"rejectReason\":\"" + reason + "\"}}");
    }

    /** Picks a picture from the album through the dialog that the given view opens. */
    private void pickFromAlbum(View opener) throws Exception {
        // The opener shows a choice dialog, and its negative button is the album choice.
        opener.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the button posted, so the pick intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("shop", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 200 by 150 PNG written to a temp file gives the activity a real image to decode.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result hands back the file's Uri as the picked picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void anApprovedShopIsShownReadOnlyUntilEdited() {
        open();
        assertEquals("12 Haide Road", ((TextView) activity.findViewById(R.id.et_shop_address)).getText().toString());
        assertEquals("0755-26001234", ((TextView) activity.findViewById(R.id.et_shop_phone)).getText().toString());
        assertEquals("GuangdongShenzhen", ((TextView) activity.findViewById(R.id.tv_shop_city)).getText().toString());
        assertEquals("Car wash", ((TextView) activity.findViewById(R.id.tv_shop_range)).getText().toString());
        // In the approved state the button text shows approval, the button stays disabled, and no
        // dialog appears.
        assertEquals(activity.getString(R.string.AuditAndApproval_0196), submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_add_shop_photo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_shop_photo_delete).getVisibility());
        // A single cell, the saved photo, with no add cell while the form is read-only.
        assertEquals(1, photos.getAdapter().getCount());

        TextView edit = activity.findViewById(R.id.send_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // The edit control enables submit and switches its text to the submission label.
        edit.performClick();
        assertTrue(submit.isEnabled());
        assertEquals(activity.getString(R.string.ApplicationSubmission_0344), submit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_shop_photo_delete).getVisibility());
        // Now there are two cells: the saved photo and the add cell.
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void theLicenceIsReplacedAndShopPhotosAreUploadedAndDeleted() throws Exception {
        open();
        activity.findViewById(R.id.send_text).performClick();

        // Deleting the licence picture shows its add control again.
        activity.findViewById(R.id.iv_shop_photo_delete).performClick();
        TextView addLicence = activity.findViewById(R.id.tv_add_shop_photo);
        assertEquals(View.VISIBLE, addLicence.getVisibility());
        pickFromAlbum(addLicence);
        // The add control hides once the picked picture has been loaded into the licence view.
        Backend.await(() -> addLicence.getVisibility() == View.GONE);
        ImageView licence = activity.findViewById(R.id.iv_shop_photo);
        assertTrue(licence.getDrawable() instanceof BitmapDrawable);

        // Cell 1 is the add cell that appears in edit mode.
        pickFromAlbum(photos.getAdapter().getView(1, null, photos).findViewById(R.id.tv_add_shop_photo));
        Backend.await(() -> backend.last("/merchant/uploadMerchantImg.json") != null);
        String url = backend.last("/merchant/uploadMerchantImg.json").params.get("imgUrl");
        // The uploaded URL's file name is a number ending in .jpg.
        assertTrue(url, url.matches("http://cnl\\.oss-cn-zhangjiakou\\.aliyuncs\\.com/\\d+\\.jpg"));
        // Three cells: the saved photo, the new one and the add cell.
        Backend.await(() -> photos.getAdapter().getCount() == 3);

        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_shop_photo_delete).performClick();
        Backend.await(() -> backend.last("/merchant/deleteUploadedPhotos.json") != null);
        // The delete in cell 0 sends the saved photo's id, and the grid drops back to two cells.
        assertEquals("img-1", backend.last("/merchant/deleteUploadedPhotos.json").params.get("id"));
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void theAuditStateDecidesWhatTheFormOffersAndAScopeIsRequired() {
        reply(0, "");
        open();
        // Status 0 shows audit in progress on the button and hides the edit control.
        assertEquals(activity.getString(R.string.AuditInProgress_0193), submit.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.send_text).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        reply(2, "Licence photo unreadable");
        // A second open after the reply has been replaced starts a new activity, now with status
        // 2.
        open();
        assertEquals(activity.getString(R.string.AuditRejection_0195), submit.getText().toString());
        // The rejection reason from the reply is shown in a dialog.
        assertEquals("Licence photo unreadable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.findViewById(R.id.send_text).performClick();
        ((TextView) activity.findViewById(R.id.et_shop_range)).setText("");
        submit.performClick();
        // With the scope cleared, submit stops at a toast.
        assertEquals("经营范围不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSubmitSendsTheFormWithThePickedPlaceAndTheTypedScope() {
        open();
        activity.findViewById(R.id.send_text).performClick();
        activity.findViewById(R.id.tv_shop_city).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The city row opens a place search.
        assertEquals(SearchPoiActivity.class.getName(), search.getComponent().getClassName());
        PoiInfo poi = new PoiInfo();
        poi.province = "Guangdong";
        poi.city = "Shenzhen";
        poi.area = "Futian";
        poi.address = "8 Shennan Road";
        poi.location = new LatLng(22.54, 114.05);
        // The picked place comes back as a PoiInfo extra named "poi".
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("poi", poi));
        ((TextView) activity.findViewById(R.id.et_shop_range)).setText("Car wash and waxing");
        submit.performClick();
        Backend.await(() -> backend.last("/merchant/saveInfo.json") != null);
        Map<String, String> sent = backend.last("/merchant/saveInfo.json").params;
        assertEquals("m-301", sent.get("id"));
        assertEquals("Harbour Car Wash", sent.get("name"));
        // Area and address come from the picked place, name and phone from the loaded data, and
        // the scope from the field.
        assertEquals("Futian", sent.get("area"));
        assertEquals("8 Shennan Road", sent.get("address"));
        assertEquals("Car wash and waxing", sent.get("businessScope"));
        assertEquals("0755-26001234", sent.get("phone"));
        // The longitude is sent as its decimal text.
        assertEquals("114.05", sent.get("lon"));
        // After the save, the button shows audit in progress.
        assertEquals(activity.getString(R.string.AuditInProgress_0193), submit.getText().toString());
    }
}
