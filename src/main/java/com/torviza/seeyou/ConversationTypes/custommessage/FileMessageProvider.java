/*
 * Renders Rong IM file messages in one of three layouts (a video thumbnail card, an audio card or
 * a generic file bubble), chosen by the file name's extension. newView inflates one layout holding
 * all three and tags it with a ViewHolder. bindView and onItemClick read that holder back, and the
 * download callbacks update its progress bars. Clicking a video or audio file plays a copy under
 * external storage if one exists, or first downloads it with xUtils; audio playback is handed off
 * as a FileMusicEvent on EventBus. The shared isStartMusic flag alternates audio clicks between
 * start and stop, and a long press offers delete, forward and, within a time window, recall.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torviza.seeyou.R;
import com.torviza.seeyou.event.FileMusicEvent;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utils.FileTypeUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送文件时的效果展现
 * @see io.rong.message.FileMessage
 */

@ProviderTag(messageContent = FileMessage.class, showReadState = true, showProgress = false, showSummaryWithName = false)

public class FileMessageProvider extends IContainerItemProvider.MessageProvider<FileMessage> {


    /**
     * One holder serves all three layouts of the inflated view; each bind makes exactly one of
     * message, rl_item_video and rl_music_item visible. boundMessageId records which message the
     * view currently shows, so background thumbnail work can tell whether the view was rebound
     * meanwhile.
     */
    public static class ViewHolder {
        public LinearLayout message;
        public ImageView fileTypeImage;
        public TextView fileName;
        public TextView fileSize;
        public ProgressBar fileUploadProgress;
        public RelativeLayout cancelButton;
        public TextView canceledMessage;
        public RelativeLayout rl_item_video;
        public XCRoundImageViewByXfermode iv_item_video;
        public TextView tv_radio_time;
        public ProgressBar rc_msg_pb_video_upload_progres;
        public RelativeLayout rl_music_item;
        public ImageView iv_music_switch;
        public TextView tv_music_name,tv_music_author,tv_music_from;
        public ProgressBar musicUploadProgress;
        public int boundMessageId;
    }


    /**
     * One flag for the whole provider, not per message: true means the next audio click starts
     * playback, false means the next click on the saved position stops it. It goes false after a
     * start event is posted, whether from a local file or after a download, and true after a stop
     * event.
     */
    private boolean isStartMusic=true;
    private Handler mHandlers;

    public FileMessageProvider(Context context) {
        this.mContext = context;
        mHandlers=new Handler();
    }

    /**
     * Written on every bind that has content, so the entry for an id always holds the extra from
     * that message's latest bind.
     */
    private HashMap<Integer, String> lmap = new HashMap<Integer, String>();//按消息id存储extra
    private Context mContext;
    /**
     * Each download call overwrites this with its own handle, so after two downloads only the
     * second is reachable here.
     */
    private HttpHandler mHandler;


    /**
     * Keyed by message id and read and written only on the main thread.
     */
    private HashMap<Integer, Bitmap> mBitmapMap = new HashMap<>();

    /**
     * Layout choice is checked in order: video extensions first, then audio, then everything else.
     * Each branch sets the visibility of all three containers, because a recycled view may still
     * show the layout of the previous message.
     */
    @Override
    public void bindView(View v, int position, final FileMessage content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // All three backgrounds are set whatever the layout, so a container that becomes visible
        // later on a recycled view already faces the right side.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
            holder.rl_item_video.setBackgroundResource(R.drawable.rc_samll_vedio_right);
            holder.rl_music_item.setBackgroundResource(R.drawable.icon_music_right3);
        } else {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
            holder.rl_item_video.setBackgroundResource(R.drawable.rc_samll_radio_left);
            holder.rl_music_item.setBackgroundResource(R.drawable.icon_music_left);
        }
        if (content != null) {
            final String name = content.getName();
            final String extra = content.getExtra();
            final int mMessageId = message.getMessageId();
            // Set before any thread starts, so the posted result compares against the latest
            // message bound to this view, not the one that started the extraction.
            holder.boundMessageId = mMessageId;
            lmap.put(mMessageId, extra);
            // The check lowercases first, so "clip.MP4" takes the video layout, "song.mp3" the
            // audio layout and "notes.pdf" the generic bubble.
            if (isCanUsedVideoFileType(name)) {
                holder.iv_item_video.setType(2);
                holder.iv_item_video.setRoundBorderRadius(18);
                final Uri fileUrl = content.getFileUrl();
                String extraImage = lmap.get(mMessageId);
                Log.e("", "extraImage的值：" + extraImage);
                // A non-empty extra is treated as an image source and loaded with ImageUtils,
                // using circlebk as placeholder and error image; only when it is null or empty is
                // a frame taken from the file URL itself.
                if (extraImage == null || "".equals(extraImage)) {
                    // Thumbnails are cached by message id, so a rebind of the same message
                    // skips extraction.
                    Bitmap bitmap = mBitmapMap.get(mMessageId);
                    if (bitmap == null) {
                        // Frame extraction can block on network I/O, so it runs off the main
                        // thread, and its result is posted back to the main looper because
                        // mBitmapMap and the views are only touched there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String fileUrl1 = String.valueOf(fileUrl);
                                final Bitmap bitmaps = extractDurationAndThumbnail(fileUrl1);
                                new Handler(mContext.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null result is stored too; get still returns null for
                                        // it, so the next bind of that message extracts again.
                                        mBitmapMap.put(mMessageId, bitmaps);
                                        // If the view was rebound to another message while
                                        // extraction ran, the bitmap is only cached and the newer
                                        // message's image is left alone.
                                        if (holder.boundMessageId == mMessageId) {
                                            holder.iv_item_video.setImageBitmap(bitmaps);
                                        }
                                    }
                                });
                                Log.e("", "获取图片的bitmap" + bitmaps);
                            }
                        }).start();
                    } else {
                        holder.iv_item_video.setImageBitmap(bitmap);
                    }
                } else {
                    ImageUtils.displayImage(mContext, extraImage, holder.iv_item_video, R.drawable.circlebk, R.drawable.circlebk);
                }
                // The video card shows the formatted file size in tv_radio_time rather than a
                // duration.
                long size = content.getSize();
                String s = FileTypeUtils.formatFileSize(size);
                holder.tv_radio_time.setText(s);
                holder.message.setVisibility(View.GONE);
                holder.rl_item_video.setVisibility(View.VISIBLE);
                holder.rl_music_item.setVisibility(View.GONE);
                // Uploading means SENDING with progress below 100; a SENDING message already at
                // 100 takes the else branch and its bar is hidden. In this layout the cancel
                // button stays hidden in both branches.
                if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
                    holder.rc_msg_pb_video_upload_progres.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.canceledMessage.setVisibility(View.GONE);
                    holder.rc_msg_pb_video_upload_progres.setProgress(message.getProgress());
                } else {
                    // Any state other than CANCELED hides the label, so a view recycled from a
                    // canceled message does not keep it.
                    if (message.getSentStatus().equals(Message.SentStatus.CANCELED)) {
                        holder.canceledMessage.setVisibility(View.VISIBLE);
                    } else {
                        holder.canceledMessage.setVisibility(View.GONE);
                    }
                    holder.rc_msg_pb_video_upload_progres.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                }
            }  else if(isCanUsedAudioFileType(name)){
                // The audio card puts the file name in tv_music_name and the formatted size in
                // tv_music_author.
                long size = content.getSize();
                holder.tv_music_name.setText(name);
                holder.message.setVisibility(View.GONE);
                holder.rl_item_video.setVisibility(View.GONE);
                holder.rl_music_item.setVisibility(View.VISIBLE);
                String strFileSie = FileTypeUtils.formatFileSize(size);
                holder.tv_music_author.setText(strFileSie);

                // Same uploading rule as the video card, except that the cancel button is shown
                // while the upload runs.
                if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
                    holder.musicUploadProgress.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.canceledMessage.setVisibility(View.GONE);
                    holder.musicUploadProgress.setProgress(message.getProgress());
                } else {
                    if (message.getSentStatus().equals(Message.SentStatus.CANCELED)) {
                        holder.canceledMessage.setVisibility(View.VISIBLE);
                    } else {
                        holder.canceledMessage.setVisibility(View.GONE);
                    }
                    holder.musicUploadProgress.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                }

                // The audio layout shows the cancel button while uploading, so it gets its own
                // handler for this message.
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback updates the holder captured at bind time, so if the view
                        // was rebound before the cancel finishes, the newer message's view
                        // changes.
                        RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                holder.canceledMessage.setVisibility(View.VISIBLE);
                                holder.musicUploadProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
            }else {
                // The generic bubble takes its icon from FileTypeUtils by file name and shows name
                // and formatted size.
                holder.message.setVisibility(View.VISIBLE);
                holder.rl_item_video.setVisibility(View.GONE);
                holder.rl_music_item.setVisibility(View.GONE);
                holder.fileName.setText(content.getName());
                long size = content.getSize();
                String s = FileTypeUtils.formatFileSize(size);
                holder.fileSize.setText(s);
                holder.fileTypeImage.setImageResource(FileTypeUtils.fileTypeImageId(content.getName()));


                // The cancel button here is shown only while uploading; any finished state hides
                // it along with the progress bar.
                if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
                    holder.fileUploadProgress.setVisibility(View.VISIBLE);
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.canceledMessage.setVisibility(View.GONE);
                    holder.fileUploadProgress.setProgress(message.getProgress());
                } else {
                    if (message.getSentStatus().equals(Message.SentStatus.CANCELED)) {
                        holder.canceledMessage.setVisibility(View.VISIBLE);
                    } else {
                        holder.canceledMessage.setVisibility(View.GONE);
                    }
                    holder.fileUploadProgress.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                }

                // The generic-file layout's cancel handler. On success it switches this holder to
                // the canceled state; on error nothing changes.
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                holder.canceledMessage.setVisibility(View.VISIBLE);
                                holder.fileUploadProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Returns one frame from the start of the video, or null for a null or empty URL, a null frame
     * or any exception; no duration is read. bindView calls it on a background thread with the
     * message's file URL as a string.
     */
    public Bitmap extractDurationAndThumbnail(String fileUrl) {
        if (fileUrl != null && !"".equals(fileUrl)) {
            MediaMetadataRetriever retriever = null;

            Bitmap bitmap = null;

            try {

                retriever = new MediaMetadataRetriever();

                // The overload taking a string and a header map accepts a URI such as a network
                // address; an empty map sends no extra headers.
                retriever.setDataSource(fileUrl, new HashMap());

                // The time is in microseconds. This takes the sync frame nearest the start of the
                // video.
                bitmap = retriever.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);


                // Either branch returns the frame as is, so a null frame gives null.
                if (bitmap == null) {

                    return null;

                } else {

                    return bitmap;
                }

            } catch (Exception e) {

                // Any failure in setDataSource or frame retrieval gives null, and the caller then
                // caches and shows null.
                return null;

            } finally {

                // The outer catch keeps a runtime failure during release from escaping the finally
                // block and replacing the value already chosen by the try or catch.
                try {

                    if (retriever != null) {

                        // The IOException that release can declare is caught here and only
                        // printed.
                        try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }

                    }

                } catch (RuntimeException ignored) {

                }

            }

        } else {

            return null;

        }

    }

    /**
     * Builds the conversation-list summary: e.g. "a.mov" gives "[视频]", "b.wav" gives "[音频]",
     * "c.zip" gives the file string resource, and a null or empty name gives a single space.
     */
    @Override
    public Spannable getContentSummary(FileMessage data) {
        StringBuilder summary = new StringBuilder();
        String name = data.getName();

        if (!TextUtils.isEmpty(name)) {
            if (isCanUsedVideoFileType(name)){
                summary.append("[视频]");
            }else if (isCanUsedAudioFileType(name)){
                summary.append("["+"音频"+"]");
            }else {
                summary.append(RongContext.getInstance().getString(R.string.rc_message_content_file));
            }

        } else {
            summary.append(" ");
        }
        return new SpannableString(summary);
    }

    //判断视频的格式是否可用
    private boolean isCanUsedVideoFileType(String fileName) {
        // Case-insensitive suffix test over six extensions; null or empty names are not video.
        if (fileName == null || "".equals(fileName)) {
            return false;
        }
        fileName = fileName.toLowerCase();
        if (fileName.endsWith(".mp4") || fileName.endsWith(".mov") || fileName.endsWith(".avi") || fileName.endsWith(".wmv") || fileName.endsWith(".movie")
                || fileName.endsWith(".3gp")) {

            return true;
        }
        return false;
    }
    //判断音频的格式是否可用
    private boolean isCanUsedAudioFileType(String fileName) {
        // Case-insensitive suffix test over three extensions; null or empty names are not audio.
        if (fileName == null || "".equals(fileName)) {
            return false;
        }
        fileName = fileName.toLowerCase();

        if (fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".wma")) {

            return true;
        }
        return false;
    }


    //点击文件？视频？音频
    @Override
    public void onItemClick(View view, int position, final FileMessage content, final UIMessage message) {
        // 主要用于点击时，查看视频
        if (content != null) {
            String name = content.getName();
            Log.e("文件的名称是", "名称是：" + name+position);
            // The holder is read from the clicked view's tag, as set in newView, and is handed to
            // the video download so its callbacks can drive that view's progress bar.
            final ViewHolder mViewHolder = (ViewHolder) view.getTag();

            //点击视频文件名称,如果此文件存在,也就是在内存卡存在,就直接播放,不存在就去下载
            if(!"".equals(name)&&name!=null){
                if(isCanUsedVideoFileType(name)){
                    // The matched extension becomes the MIME subtype, e.g. "Trip.MOV" lowercases
                    // to "trip.mov" and the player is asked for "video/mov".
                    String endVide="";
                    String lowerName = name.toLowerCase();
                    if (lowerName.endsWith(".mp4")) {
                        endVide = "mp4";
                    } else if (lowerName.endsWith(".mov")) {
                        endVide = "mov";
                    } else if (lowerName.endsWith(".avi")) {
                        endVide = "avi";
                    } else if (lowerName.endsWith(".wmv")) {
                        endVide = "wmv";
                    } else if (lowerName.endsWith(".movie")) {
                        endVide = "movie";
                    } else if (lowerName.endsWith(".3gp")) {
                        endVide = "3gp";
                    }

                    long size = content.getSize();
                    final Uri fileUrl = content.getFileUrl();//获取文件的路径
                    // The local copy is looked up by message file name under ECDtx/seeyou_video in
                    // external storage; a name that resolves outside that folder gives null and
                    // the click does nothing.
                    File localFile=resolveLocalFile("ECDtx/seeyou_video", name);//查看文件是否存在
                    if (localFile == null) {
                        return;
                    }
                    String localPath=localFile.getPath();
                    final String strend=endVide;
                    if(localFile.exists()){
                        try {
                            String intentPath = "file://" + localPath;
                            //android中视频文件的调用
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(Uri.parse(intentPath), "video/"+strend);
                            // Needed for startActivity when mContext is not an Activity context.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        } catch (Exception e) {
                            // Reached when no installed app handles the view intent, among other
                            // start failures.
                            Toast.makeText(mContext, "没有默认播放器", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }else{
                        //视频文件不存在，去下载
                        if(size!=0) {
                            Log.e("是否存在", "不存在,下载视频");
                            downloadVideo(fileUrl,name,mViewHolder,strend);
                        }else {
                            Log.e("发送的视频为空", "发送的视频有误" + size);
                            Toast.makeText(mContext, "视频大小为零,无法播放", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (isCanUsedAudioFileType(name)) {
                    // Start path: the clicked position is saved under msg_music_id so a later stop
                    // click can be matched to this item, and the stop icon is set before the file
                    // is found or fetched.
                    if(isStartMusic){
                        SharedPreferencesUtils.setParam(mContext, "msg_music_id", position);
                        final ViewHolder mHolder = (ViewHolder) view.getTag();
                        String endVide = "";
                        // Unlike the video branch, this suffix match does not lowercase, so
                        // "a.MP3" leaves endVide empty.
                        if (name.endsWith(".mp3")) {
                            endVide = "mp3";
                        } else if (name.endsWith(".wav")) {
                            endVide = "wav";
                        } else if (name.endsWith(".wma")) {
                            endVide = "wma";
                        }
                        long size = content.getSize();
                        mHolder.iv_music_switch.setImageResource(R.drawable.icon_file_message_stop);
                        final Uri fileUrl = content.getFileUrl();//获取文件的路径
                        // Same lookup as for video, but under ECDtx/seeyou_audio.
                        File localFile = resolveLocalFile("ECDtx/seeyou_audio", name);//查看文件是否存在
                        if (localFile == null) {
                            return;
                        }
                        String localPath = localFile.getPath();
                        final String strend = endVide;
                        // A local copy is played at once: the event carries the file URL, a start
                        // flag and this item's holder, and whatever subscribes on EventBus does
                        // the playback.
                        if (localFile.exists()) {
                                String intentPath = "file://" + localPath;
                                FileMusicEvent fileMusicEvent = new FileMusicEvent();
                                fileMusicEvent.setFileUrl(intentPath);
                                fileMusicEvent.setStartMusic(true);
                                fileMusicEvent.setHolder(mHolder);
                                EventBus.getDefault().post(fileMusicEvent);
                            isStartMusic=false;
                        } else {
                            //音频文件不存在，去下载
                            if (size != 0) {
                                // On the download path the flag turns false only in the success
                                // callback; while the download runs, the next click still takes
                                // the start path.
                                downloadAudio(fileUrl, name, mHolder, strend);
                            } else {
                                Toast.makeText(mContext, "音频大小为零", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        // Stop path: only a click on the position saved at start stops playback
                        // and resets the icon and flag; clicks on other audio items do nothing
                        // while the flag is false.
                        int music_num=-1;
                        music_num = (int) SharedPreferencesUtils.getParam(mContext, "msg_music_id", -1);
                        if(music_num==position){
                            mViewHolder.iv_music_switch.setImageResource(R.drawable.icon_file_message_start);
                            FileMusicEvent fileMusicEvent = new FileMusicEvent();
                            fileMusicEvent.setStartMusic(false);
                            EventBus.getDefault().post(fileMusicEvent);
                            isStartMusic=true;
                        }

                    }
                } else {
                    // Other files go to the IM kit's open-file action, limited to this app's
                    // package and carrying the FileMessage, the Message and the current progress.
                    Intent intent = new Intent("io.rong.imkit.intent.action.openfile");
                    intent.setPackage(view.getContext().getPackageName());
                    intent.putExtra("FileMessage", content);
                    intent.putExtra("Message", message.getMessage());
                    intent.putExtra("Progress", message.getProgress());
                    view.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Shows a delete and forward menu, plus recall when allowed. normalTime is the local clock
     * corrected by the IM server delta; recall is offered only for a SENT message from the current
     * user, with recall enabled, inside the recall window and outside the excluded conversation
     * types. E.g. with an interval of 120 the window is 120000 ms, so a message sent 90 seconds
     * ago qualifies.
     */
    @Override
    public void onItemLongClick(final View view, final int position, final FileMessage content, final UIMessage message) {
        long time = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - time;
        boolean enableDelete = false;
        int recallTime = -1;
        // If either resource is missing, enableDelete stays false and recallTime stays -1, so
        // recall is not offered.
        try {
            enableDelete = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A message still uploading gets no menu at all.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
            return;
        } else {
            String[] items;
            if (message.getSentStatus().equals(Message.SentStatus.SENT) &&
                    enableDelete && (normalTime - message.getSentTime()) <= (recallTime * 1000) && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE) && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
                items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete), "转发消息", view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
            } else {
                items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete),"转发消息"};
            }


            OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                @Override
                public void onOptionsItemClicked(int which) {
                    // Indexes follow the items array: 0 delete, 1 forward, 2 recall, which exists
                    // only in the three-item array. Delete first cancels any media send still
                    // running for the message, then deletes it by id.
                    if (which == 0) {
                        RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), null);
                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    } else if (which == 1) {


                        Log.e("", "转发,我点了转发");
                        //转发消息
                        Intent intent =new Intent(mContext,SelectFriendOrGroupActivity.class);
                        if (content!=null){
                            Bundle bundle=new Bundle();
                            bundle.putParcelable("msg_file",content);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else {
                            Log.e("参数呢", "参数呢：");
                        }
                    } else if (which == 2) {
                        // Recall uses the push text built by getPushContent for this message.
                        RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
                    }

                }
            }).show();
        }
    }

    /**
     * Inflates the single layout that contains the file bubble, the video card and the audio card,
     * and stores the holder as the view tag, which bindView and onItemClick cast back.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View result = LayoutInflater.from(context).inflate(R.layout.rc_item_file_message, null);

        ViewHolder holder = new ViewHolder();
        holder.message = (LinearLayout) result.findViewById(R.id.rc_message);
        holder.fileTypeImage = (ImageView) result.findViewById(R.id.rc_msg_iv_file_type_image);
        holder.fileName = (TextView) result.findViewById(R.id.rc_msg_tv_file_name);
        holder.fileSize = (TextView) result.findViewById(R.id.rc_msg_tv_file_size);
        holder.fileUploadProgress = (ProgressBar) result.findViewById(R.id.rc_msg_pb_file_upload_progress);
        holder.cancelButton = (RelativeLayout) result.findViewById(R.id.rc_btn_cancel);
        holder.canceledMessage = (TextView) result.findViewById(R.id.rc_msg_canceled);
        holder.rl_item_video = (RelativeLayout) result.findViewById(R.id.rl_item_video);
        holder.iv_item_video = (XCRoundImageViewByXfermode) result.findViewById(R.id.iv_item_video);
        holder.tv_radio_time = (TextView) result.findViewById(R.id.tv_radio_time);
        holder.rc_msg_pb_video_upload_progres = (ProgressBar) result.findViewById(R.id.rc_msg_pb_video_upload_progres);
        //音频部分
        holder.rl_music_item = (RelativeLayout) result.findViewById(R.id.rl_music_item);
        holder.iv_music_switch = (ImageView) result.findViewById(R.id.iv_music_switch);
        holder.tv_music_name = (TextView) result.findViewById(R.id.tv_music_name);
        holder.tv_music_author = (TextView) result.findViewById(R.id.tv_music_author);
        holder.tv_music_from = (TextView) result.findViewById(R.id.tv_music_from);
        holder.musicUploadProgress = (ProgressBar) result.findViewById(R.id.rc_msg_pb_file_uploads_progress_music);

        result.setTag(holder);

        return result;
    }

    //下载音频文件到本地
    public void downloadAudio(Uri fileUrl, final String name, final ViewHolder holder, final String strend) {

        final File target = resolveLocalFile("ECDtx/seeyou_audio", name);
        if (target == null) {
            Log.e("下载失败", "文件名称无效：" + name);
            return;
        }

        HttpUtils http = new HttpUtils();
        String fileUrl1 = String.valueOf(fileUrl);

        // In xUtils, true resumes a partially written temporary file, renamed to the target only
        // when complete, and false keeps the given name instead of one taken from the response.
        // mHandler holds only the most recent download's handle.
        mHandler = http.download(fileUrl1, target.getPath() + ".tmp", true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                Log.e("下载到本地的视频是", "开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent is computed in long before the cast: total 2,000,000 and current 500,000
                // give 25. An unknown total of zero or less gives 0 and avoids dividing by zero.
                int jindu = total > 0 ? (int) (current * 100 / total) : 0;
                holder.musicUploadProgress.setVisibility(View.VISIBLE);
                holder.musicUploadProgress.setProgress(jindu);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                holder.musicUploadProgress.setVisibility(View.GONE);
                // If renaming the finished .tmp file to the target fails, the downloaded file is
                // used under its own path, and onItemClick will not find it next time.
                File resultss = responseInfo.result.renameTo(target) ? target : responseInfo.result;
                String path = resultss.getPath();
                String intentPath = "file://" + path;
                Log.e("下载到本", "本" + intentPath);
                //开启，从本地获取数据
                FileMusicEvent fileMusicEvent = new FileMusicEvent();
                // Unlike the local-file path, this event sets no holder.
                fileMusicEvent.setFileUrl(intentPath);
                fileMusicEvent.setStartMusic(true);
                EventBus.getDefault().post(fileMusicEvent);
                isStartMusic=false;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed download only logs; the stop icon set on click stays and isStartMusic
                // stays true.
                Log.e("下载失败", "下载失败" + msg + "\n message:" + error.getMessage());
            }
        });
    }


    //下载视频文件到本地
    public void downloadVideo(Uri fileUrl,final String name, final ViewHolder holder, final String strend) {
        String localPath=Environment.getExternalStorageDirectory() +"/"+name;
        Log.e("音频播放","没有下载的路径点点滴滴："+"*"+localPath);

        // The target matches the path onItemClick checks for video, so a later click plays the
        // file directly.
        final File target = resolveLocalFile("ECDtx/seeyou_video", name);
        if (target == null) {
            Log.e("下载失败", "文件名称无效：" + name);
            return;
        }

        HttpUtils http = new HttpUtils ();
        String fileUrl1= String .valueOf(fileUrl);

        // Same resume and naming options as the audio download; progress drives the video card's
        // bar in the holder passed from onItemClick.
        mHandler = http.download(fileUrl1, target.getPath() + ".tmp",true,false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                Log.e("下载到本地的视频是", "开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                int jindu= total > 0 ? (int) (current * 100 / total) : 0;
                holder.rc_msg_pb_video_upload_progres.setVisibility(View.VISIBLE);
                holder.rc_msg_pb_video_upload_progres.setProgress(jindu);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                holder.rc_msg_pb_video_upload_progres.setVisibility(View.GONE);
                // Falls back to the downloaded file's own path when renaming fails, as in the
                // audio download.
                File resultss =responseInfo.result.renameTo(target) ? target : responseInfo.result;
                String path=resultss.getPath();
                String intentpathPlayer = "file://"+path;
                Log.e("下载到本", "本"+intentpathPlayer);
                try {
                    //android中视频文件的调用
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opens the player only after the download succeeds, with the MIME subtype
                    // taken from the extension at click time.
                    i.setDataAndType(Uri.parse(intentpathPlayer), "video/" + strend);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(mContext, "没有默认播放器", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("下载失败","下载失败"+msg+"\n message:"+error.getMessage());
            }
        });
    }

    //在存储目录下的指定文件夹中定位文件，文件必须位于该文件夹内
    private File resolveLocalFile(String folder, String name) {
        if (name == null) {
            return null;
        }
        File base = new File(Environment.getExternalStorageDirectory(), folder);
        File file = new File(base, name);
        try {
            // The trailing separator stops a sibling such as "seeyou_video2" from passing the
            // prefix test.
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            // A canonical path that cannot be resolved makes the method return null.
            e.printStackTrace();
        }
        return null;
    }

}
