/*
 * Opens the system camera to record a short video, sends the recording as a file message to the
 * conversation passed in the "Parcelable" extra, then closes; it has no layout of its own.
 */
package com.torviza.seeyou.ui.rongchatting.smallvoido;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

/**
 * 拍一段小视频，作为文件消息发到 "Parcelable" 给出的会话。
 */
public class RecordVideoSmallActivity extends Activity {

    private static final int REQUEST_VIDEO = 1;
    private Conversation mConversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConversation = getIntent().getParcelableExtra("Parcelable");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limit is in seconds, so a clip ends at 10 s. Quality 0 asks for low quality, which
        // keeps files small.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // Skipped on recreation, so a restored activity waits for the pending result instead of
        // opening a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The message targets the conversation's id and type, with the recorded video URI as
            // file content; push text and callbacks are passed as null.
            Message message = Message.obtain(mConversation.getTargetId(), mConversation.getConversationType(), FileMessage.obtain(data.getData()));
            RongIM.getInstance().sendMediaMessage(message, null, null, null);
        }
        // The activity finishes whether the clip was sent or the recording was cancelled.
        finish();
    }
}
