/*
 * Adds a file entry to the chat panel that opens FileManagerActivity for the current conversation.
 * It does so only when write access to external storage is already granted, and otherwise shows a
 * toast. The RongContext given to the constructor is used both for the permission check and to
 * start the activity.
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
import com.torviza.seeyou.ui.rongchatting.filemanager.FileManagerActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class    ConversationFileManager implements IPluginModule {
   public static int QUENT_CODE = 23;
   private String mTargetId;
   private Conversation.ConversationType mConversationType;

   /**
    * The context from the constructor is not an Activity, so starting an activity from it needs
    * the FLAG_ACTIVITY_NEW_TASK added below.
    */
   public    RongContext mContent;

   public  ConversationFileManager(RongContext context){
      this.mContent = context;
   }




   //定义插件的图标
   @Override
   public Drawable obtainDrawable(Context context) {
      return context.getResources().getDrawable(R.drawable.icon_file_plune_normal);
   }

   //定义插件的名称
   @Override
   public String obtainTitle(Context context) {
      return context.getString(R.string.conversation_file_manager);
   }

   //定义插件的点击事件
   @Override
   public void onClick(Fragment currentFragment, RongExtension extension) {
      if (extension != null) {
         mTargetId = extension.getTargetId();
         mConversationType = extension.getConversationType();
         // A fresh Conversation carrying only type and target id goes to the file manager under
         // the "Parcelable" extra key, so the receiving screen must read that key.
         Conversation conversation = new Conversation();
         conversation.setConversationType(mConversationType);
         conversation.setTargetId(mTargetId);
         //开启权限检查
         int permissionCheck = ContextCompat.checkSelfPermission(mContent, Manifest.permission.WRITE_EXTERNAL_STORAGE);
         if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(mContent,   FileManagerActivity.class);
            intent.putExtra("Parcelable", conversation);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContent.startActivity(intent);
         }else{
            Toast.makeText(mContent,"请到设置中开启储存权限",Toast.LENGTH_SHORT).show();

         }

      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   }


}
