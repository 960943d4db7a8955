/*
 * Lets the user pick posts on SelectPostOfMyActivity and sends each picked post into the current
 * conversation as a CustomTopicMessageType. onClick saves the conversation type and target id,
 * then starts the picker through the extension with QUENT_CODE. onActivityResult reads the checked
 * entries and parses each one into ids and a name. It sends one message per entry to the saved
 * conversation.
 */
package com.torviza.seeyou.ConversationTypes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.circle.SelectPostOfMyActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class ConversationTopic implements IPluginModule {
   public static int QUENT_CODE = 23;
   private String mTargetId;
   private Conversation.ConversationType mConversationType;

   public    RongContext mContent;

   public  ConversationTopic(RongContext context){
      this.mContent = context;
   }




   //定义插件的图标
   @Override
   public Drawable obtainDrawable(Context context) {
      return context.getResources().getDrawable(R.drawable.custom_chattingfooter_post_selector);
   }

   //定义插件的名称
   @Override
   public String obtainTitle(Context context) {
      return context.getString(R.string.conversation_tiezi);
   }

   //定义插件的点击事件
   @Override
   public void onClick(Fragment currentFragment, RongExtension extension) {
         mTargetId = extension.getTargetId();
         mConversationType = extension.getConversationType();

         Intent intent = new Intent(mContent,  SelectPostOfMyActivity.class);
         // onActivityResult checks for the same QUENT_CODE.
         extension.startActivityForPluginResult(intent, QUENT_CODE, ConversationTopic.this);


   }

   //获取选中话题那里传过来的值。
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == QUENT_CODE) {
         if (resultCode == Activity.RESULT_OK) {
//            获取的是所有被checked 的帖子
            ArrayList<String> checkedList = data.getStringArrayListExtra("checkedpost");
            // The picker must put the checkedpost list on a RESULT_OK result, since the list is
            // used here without a null test.
            Log.e("","获取到的值是："+checkedList.toString());
//            处理得到的帖子，然后发送消息
            for (int i = 0; i < checkedList.size(); i++) {
               String  value= checkedList.get(i).toString();
               Log.e("","值是："+value.toString());
               // Spaces are stripped before splitting on "=", so each entry must yield at least
               // six pieces, with topic id, name and admin id at positions 1, 3 and 5; for example
               // "a=7=b=Tea=c=9" gives topic id 7, name Tea and admin id 9.
               String []  parts= value.replaceAll(" ","") .split("=");
//               TopicId
               String topicnewId= parts[1];
//               Name
               String topicName= parts[3];
               //admin的id
               String topicmasterId= parts[5];

               // The last two string fields of the message are left empty.
               CustomTopicMessageType  mCustomTopicMessageType= CustomTopicMessageType .obtain(topicmasterId,topicnewId,topicName,"","");
               String  messgeId = topicnewId;
               // Each entry is sent separately and asynchronously, in list order of the calls; the
               // topic id fills both string arguments after the content, and failures reach only
               // the empty onError.
               RongIM.getInstance().sendMessage(mConversationType, mTargetId, mCustomTopicMessageType, messgeId, messgeId, new RongIMClient.SendMessageCallback() {
                  @Override
                  public void onSuccess(Integer integer) {
                     Log.e("发送成功","发送成功消息"+integer);

                  }
                  @Override
                  public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                  }
               });
            }

         }
      }
   }


}
