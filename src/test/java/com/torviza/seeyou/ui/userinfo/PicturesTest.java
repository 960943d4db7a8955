/*
 * Drives the profile picture screens against a stubbed backend: changing the avatar, choosing a
 * background and editing the photo wall. Each test starts from a fresh backend and a stored login
 * made in setUp. The tests play the system screens (album picker, camera, cropper) by answering
 * the intents the activity starts for a result. The avatar test calls pickFromAlbum and then crop
 * in that order, because the crop request is read from the started activities only after the pick
 * result has been delivered. Assertions read the requests the backend recorded per path, and the
 * intents or results the activity produced.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Avatar, background picture and photo wall of the profile. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * Stub server replaced in every setUp. Tests read the latest request it recorded for a path,
     * and can preset the reply for a path before the screen asks.
     */
    private BackendServer backend;

    /**
     * Runs before every test, so each one sees a new backend and a logged-in user whose token is
     * tok, which the wall test expects in its delete request.
     */
    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
    }

    /** Answers the crop request with a small picture written where the cropper was told to write. */
    private static void crop(Activity activity) throws Exception {
        // Takes the next activity started for a result, so the caller must already have triggered
        // the crop by delivering a picked image.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The file to write is the path of the EXTRA_OUTPUT URI given to the cropper; its parent
        // folder may not exist yet, hence mkdirs before opening the stream.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Writes an 8 by 8 bitmap as PNG, so the activity finds a real image file where it
            // asked the cropper to write.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Reports RESULT_OK with no data intent, so the activity has to take the image from the
        // output file written above.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Chooses the album option of the latest dialog, its negative button, and then answers the
     * pick request with a media content URI.
     */
    private static void pickFromAlbum(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so work posted by the button click, such as starting the picker,
        // runs before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void aNewAvatarIsUploadedAndSaved() throws Exception {
        // Extras give the user id, nickname and current avatar address the screen opens with.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserHeadPhotoActivity.class)
                .putExtra("userId", "u1001").putExtra("nickName", "Ann").putExtra("headUrl", "http://avatar-cdn.example/u1001.jpg");
        UserHeadPhotoActivity activity = Robolectric.buildActivity(UserHeadPhotoActivity.class, start).setup().get();
        activity.findViewById(R.id.btn_change_avatar).performClick();
        pickFromAlbum(activity);
        crop(activity);
        // The profile update is awaited rather than asserted at once, since it is recorded only
        // after the crop result has come back.
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null);
        String url = backend.last("/user/updateUserInfo.json").params.get("headImgUrl");
        // The new avatar address must point at the object storage host; the message argument shows
        // the actual value when it does not.
        assertTrue(url, url.startsWith("http://cnl.oss-cn-zhangjiakou.aliyuncs.com/"));
        // substring from the last slash keeps the slash: for an address ending in /a.png, the key
        // looked up on the storage host is /a.png, and the uploaded object must exist there.
        assertNotNull(backend.object("cnl.oss-cn-zhangjiakou.aliyuncs.com", url.substring(url.lastIndexOf('/'))));
    }

    @Test
    public void aBackgroundIsPickedFromTheListAndReturned() {
        BackGroudPicSelectActivity activity = Robolectric.buildActivity(BackGroudPicSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // The background list is filled only after its request returns, so the adapter is absent
        // at first and the test waits for it.
        Backend.await(() -> list.getAdapter() != null);
        // The stubbed list reply holds two backgrounds; position 1 is the second of them.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        // Finishing marks the end of the save; only then are the update request and the result
        // intent read.
        Backend.await(activity::isFinishing);
        assertEquals("http://images.example/bg/2.jpg", backend.last("/user/updateUserBackGroundImg.json").params.get("imgUrl"));
        // The chosen address goes back to the caller under the extra key STR, the same value that
        // was sent as imgUrl.
        assertEquals("http://images.example/bg/2.jpg", shadowOf(activity).getResultIntent().getStringExtra("STR"));
    }

    @Test
    public void thePhotoWallShowsThePhotosAndDeletesTheChosenOnes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class)
                .putExtra("findUserId", "u1001").putExtra("isMySelf", "isMySelf");
        PhotoWallActivity activity = Robolectric.buildActivity(PhotoWallActivity.class, start).setup().get();
        GridView grid = activity.findViewById(R.id.gd_gridView);
        Backend.await(() -> grid.getAdapter() != null);
        // The wall request names the user whose photos are listed.
        assertEquals("u1001", backend.last("/userPhotoWall/getPhotoWall.json").params.get("findUserId"));
        assertEquals(3, grid.getAdapter().getCount());

        // Outside edit mode, clicking position 2 opens the image viewer at that index.
        shadowOf(grid).performItemClick(2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.torviza.seeyou.ui.PostImageAllActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("ITEM", 0));
        // The viewer receives the whole list of wall images, index 2 being the third photo.
        assertEquals("http://photos.example/wall/3.jpg", viewer.getStringArrayListExtra("imgList").get(2));

        // Switches the wall into edit mode before any photo is chosen.
        activity.findViewById(R.id.right_btn_layout).performClick();
        // Measuring and laying out the grid creates its child views; without this, getChildAt
        // would find no child to click.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        // Marks the photo at position 1, whose wall id in the stub data is w2, as chosen for
        // deletion.
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        activity.findViewById(R.id.rl_clear).performClick();
        Backend.await(() -> backend.last("/userPhotoWall/deletePhotoWall.json") != null);
        // Only the chosen photo's id is sent, together with the token stored in setUp.
        assertEquals("w2", backend.last("/userPhotoWall/deletePhotoWall.json").params.get("photoWallId"));
        assertEquals("tok", backend.last("/userPhotoWall/deletePhotoWall.json").params.get("access_token"));
    }

    @Test
    public void aCancelledPhotoOpensNoCrop() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserHeadPhotoActivity.class)
                .putExtra("userId", "u1001").putExtra("nickName", "Ann").putExtra("headUrl", "http://avatar-cdn.example/u1001.jpg");
        UserHeadPhotoActivity activity = Robolectric.buildActivity(UserHeadPhotoActivity.class, start).setup().get();
        activity.findViewById(R.id.btn_change_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, which chooses the camera, idling lets the capture intent be
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Cancels the capture and returns no data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // Nothing more is started for a result, so a cancelled photo leads to no crop request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void editingTheOwnWallBeforeItLoadsDoesNothing() {
        // A reply with code 1 makes the wall load fail, so the grid never receives photos.
        backend.reply("/userPhotoWall/getPhotoWall.json", "{\"code\":1,\"msg\":\"busy\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class)
                .putExtra("findUserId", "u1001").putExtra("isMySelf", "isMySelf");
        PhotoWallActivity activity = Robolectric.buildActivity(PhotoWallActivity.class, start).setup().get();
        // Waits until the failed load has been requested before pressing the edit button.
        Backend.await(() -> backend.last("/userPhotoWall/getPhotoWall.json") != null);
        activity.findViewById(R.id.right_btn_layout).performClick();
        // The button still shows the Edit label, so the press did not switch an unloaded wall into
        // edit mode.
        assertEquals(activity.getString(R.string.Edit_0315), ((TextView) activity.findViewById(R.id.right_btn)).getText().toString());
    }
}
