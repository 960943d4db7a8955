/*
 * Tests the user's photo posts against the stub backend, with a signed-in user set before each
 * test. One test opens the post list, opens a post's second photo in the viewer, and likes then
 * unlikes it. The other checks that the new-post screen asks for text and a picture, then posts
 * with one picture. The picture picker's result carries no data: the test puts the path into the
 * shared Bimp.drr list, and the post screen shows it from there.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.ImageAllActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The user's photo posts: list, likes in the viewer, and a new post. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPostsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        // Sets a signed-in user's token, phone and password before each screen opens.
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
    }

    @Test
    public void thePostsAreListedAndAPhotoIsLikedAndUnlikedInTheViewer() {
        PersonDynamicStateActivity activity = Robolectric.buildActivity(PersonDynamicStateActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_dynamic_state);
        Backend.await(() -> list.getAdapter() != null);
        // The reply holds two posts.
        assertEquals(2, list.getAdapter().getCount());

        // Measuring and laying out creates the row views, so the first post's photo grid can be
        // reached.
        list.measure(480, 1600);
        list.layout(0, 0, 480, 1600);
        android.widget.GridView photos = list.getChildAt(0).findViewById(R.id.gv_item_photo);
        shadowOf(photos).performItemClick(1);
        // The viewer is started for a result.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageAllActivity.class.getName(), open.getComponent().getClassName());

        ImageAllActivity viewer = Robolectric.buildActivity(ImageAllActivity.class, open).setup().get();
        TextView likes = viewer.findViewById(R.id.tv_item_like);
        // The indicator shows the opened photo's place, the second of two.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        assertEquals("0个赞", likes.getText().toString());
        viewer.findViewById(R.id.ll_item_like).performClick();
        // The like count rises at once, before the like request has been answered.
        assertEquals("1个赞", likes.getText().toString());
        Backend.await(() -> backend.last("/photo/zanPhoto.json") != null);
        // The request names the photo by its detail id.
        assertEquals("d2", backend.last("/photo/zanPhoto.json").params.get("photoDetailID"));
        assertEquals("成功点赞", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.ll_item_like).performClick();
        Backend.await(() -> backend.last("/photo/cancelPhoto.json") != null);
        assertEquals("d2", backend.last("/photo/cancelPhoto.json").params.get("photoDetailID"));
        assertEquals("赞取消", ShadowToast.getTextOfLatestToast());
        // A second click sends the cancel request, and the count falls back to 0.
        assertEquals("0个赞", likes.getText().toString());
    }

    @Test
    public void aPostNeedsATextAndAPictureAndIsSentWithTheUploadedPictures() throws Exception {
        IssuePhotoActivity activity = Robolectric.buildActivity(IssuePhotoActivity.class).setup().get();
        activity.findViewById(R.id.right_btn_layout).performClick();
        // Empty text is refused first.
        assertEquals(activity.getString(R.string.Contentcannotbeempty_0360), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_title)).setText("Sunday ride");
        activity.findViewById(R.id.right_btn_layout).performClick();
        // With text but no picture, the picture check refuses the post.
        assertEquals(activity.getString(R.string.SelectPicture), ShadowToast.getTextOfLatestToast());
        // Neither refusal sends a request.
        assertTrue(backend.log().isEmpty());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ride.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8 by 8 JPEG file, so that the picture can be read and uploaded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.iv_add_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's selection is passed through the static list, not through the result intent.
        Bimp.drr.add(picture.getPath());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, null);
        android.widget.GridView grid = activity.findViewById(R.id.gv_photos);
        assertEquals(1, grid.getAdapter().getCount());
        // The grid item is the picture's path.
        assertEquals(picture.getPath(), grid.getAdapter().getItem(0));

        activity.findViewById(R.id.right_btn_layout).performClick();
        // The screen finishes after posting.
        Backend.await(activity::isFinishing);
        BackendServer.Request sent = backend.last("/photo/savePhotoInfo.json");
        assertEquals("Sunday ride", sent.params.get("photoTitle"));
        // The post sends the uploaded picture's URL, whose file name is a number followed by _0.
        assertTrue(sent.params.get("photoUrls"), sent.params.get("photoUrls").matches("http://cnl\\.oss-cn-zhangjiakou\\.aliyuncs\\.com/\\d+_0\\.jpg"));
    }
}
