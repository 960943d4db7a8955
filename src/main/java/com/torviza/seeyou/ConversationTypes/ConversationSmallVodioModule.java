/*
 * Adds a small-video entry to the chat panel that opens RecordVideoSmallActivity for the current
 * conversation. It follows the same pattern as the file entry: record the conversation, check a
 * permission on the RongContext, then either start the activity or show a toast. Only RECORD_AUDIO
 * is checked before launch.
 */
package com.torviza.seeyou.ConversationTypes;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.rongchatting.smallvoido.RecordVideoSmallActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class ConversationSmallVodioModule implements IPluginModule {
   public static int QUENT_CODE = 23;
   private String mTargetId;
   private Conversation.ConversationType mConversationType;

   public    RongContext mContent;

   public ConversationSmallVodioModule(RongContext context){
      this.mContent = context;
   }




   //定义插件的图标
   @Override
   public Drawable obtainDrawable(Context context) {
      return context.getResources().getDrawable(R.drawable.icon_small_video);
   }

   //定义插件的名称
   @Override
   public String obtainTitle(Context context) {
      return context.getString(R.string.SmallVideo_0426);
   }

   //定义插件的点击事件
   @Override
   public void onClick(Fragment currentFragment, RongExtension extension) {
         mTargetId = extension.getTargetId();
         mConversationType = extension.getConversationType();
         // The Conversation holds only type and target id and reaches the recorder under the
         // "Parcelable" extra key.
         Conversation conversation = new Conversation();
         conversation.setConversationType(mConversationType);
         conversation.setTargetId(mTargetId);
         //录制前需要检查权限
         int permissionCheck = ContextCompat.checkSelfPermission(mContent, Manifest.permission.RECORD_AUDIO);
         // Without the permission nothing starts, and the toast only points the user to settings,
         // since no permission request is made.
         if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(mContent,   RecordVideoSmallActivity.class);
            intent.putExtra("Parcelable", conversation);
            // mContent is the RongContext rather than an Activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContent.startActivity(intent);
         }else{
            Toast.makeText(mContent,"请到设置中开启摄像头权限",Toast.LENGTH_SHORT).show();

         }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   }


}
