/*
 * Renders received description (text) messages in the chat list, choosing the layout from a tag
 * embedded in the message text. buildChatView inflates the received-side container and caches a
 * DescriptionViewHolder in its tag, and buildChattingData fills that holder. buildChattingData
 * tests the tags in a fixed order: [addfriend], [friend], [nofriend], [latlong], [circle],
 * [trace], [card], then plain text. It shows or hides the holder's chat, trace and card panels to
 * match. For a pending friend request, the agree and refuse buttons send a reply, rewrite the tag
 * in the stored message, and on agree call the server through sendMessage2ECD, whose handlers hide
 * the request panel.
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;
import com.yuntongxun.kitsdk.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.kitsdk.ui.chatting.view.ChattingItemContainer;

import org.apache.http.Header;
import org.json.JSONObject;

public class DescriptionRxRow extends BaseChattingRow{

	/**
	 * The type is kept by the base row as mRowType and given to each holder this row creates.
	 */
	public DescriptionRxRow(int type) {
		super(type);
	}

	@Override
	public View buildChatView(LayoutInflater inflater, View convertView) {
		
		// A non-null convertView is returned as is, without comparing its holder's type to
		// mRowType.
		if (convertView == null ) {
			final ChattingItemContainer containView = new ChattingItemContainer(
					inflater , R.layout.ytx_chatting_item_from);
			DescriptionViewHolder holder =  new DescriptionViewHolder(mRowType);
			// The flag is true here and false in the sent-side row, matching the received layout
			// inflated above.
			holder.initBaseHolder(containView, true);
			containView.setTag(holder);
			return containView;
		} else {
			return convertView;
		}
	}

	@Override
	public void buildChattingData(final Context context, BaseHolder baseHolder, final ECMessage detail, int position) {
		final DescriptionViewHolder holder = (DescriptionViewHolder)baseHolder;
		final ECMessage message = detail;
		if (message != null) {
			// The body is cast to a text body. Tags are found with contains, so only the first
			// matching branch runs, and the tag may sit anywhere in the text.
			final ECTextMessageBody textBody =  (ECTextMessageBody)message.getBody();
			
			
			
			
			
			// Pending request: shows the agree and refuse buttons, hides the result text and the
			// image, and displays the text with the tag removed.
			if(textBody.getMessage().contains("[addfriend]")){
				String temp = textBody.getMessage().replace("[addfriend]", "");
				holder.getDescTextView().setEmojiText(temp);
				holder.ll_add_friend.setVisibility(View.VISIBLE);
				holder.btn_argee.setVisibility(View.VISIBLE);
				holder.btn_refuse.setVisibility(View.VISIBLE);
				holder.result.setVisibility(View.GONE);
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				// The reply message is sent and the body saved before the server call. The request
				// panel is hidden only when the request ends, and both outcome handlers hide it.
				holder.btn_argee.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The reply text starts with the local user's name and goes back to the
						// message's sender.
						String temp = ECDeviceKit.getName() + "已同意您的好友请求";
						IMChattingHelper.SendDisMessage(temp,ECDeviceKit.getUserId(), detail.getForm());
						holder.btn_argee.setVisibility(View.GONE);
						holder.btn_refuse.setVisibility(View.GONE);
						
						// Rewriting [addfriend] to [friend] and saving it means later binds of
						// this row take the [friend] branch, so the buttons do not return even if
						// the server call fails.
						String friendtemp = textBody.getMessage().replace("[addfriend]", "[friend]");
						textBody.setMessage(friendtemp);
						detail.setBody(textBody);
						IMessageSqlManager.updateAddFriendIMessage(detail);
						

						// notify the server that the two users are now friends
						sendMessage2ECD(detail.getForm(),holder.ll_add_friend);
					}
				});
				// Refusal sends a reply, shows the result text and stores the tag as [nofriend].
				// It makes no server call.
				holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						String temp = ECDeviceKit.getName() + "拒绝了您的好友请求";
						IMChattingHelper.SendDisMessage(temp,ECDeviceKit.getUserId(), detail.getForm());
						holder.btn_argee.setVisibility(View.GONE);
						holder.btn_refuse.setVisibility(View.GONE);
						holder.result.setVisibility(View.VISIBLE);
						holder.latlonImage.setVisibility(View.GONE);
						
						holder.result.setText("已拒绝");
						
						String friendtemp = textBody.getMessage().replace("[addfriend]", "[nofriend]");
						textBody.setMessage(friendtemp);
						detail.setBody(textBody);
						IMessageSqlManager.updateAddFriendIMessage(detail);
					}
					
				});
				
				
				
				
			}else if(textBody.getMessage().contains("[friend]")){

				
				// Answered request: the buttons and the result text stay hidden. The result text
				// is still set, and the message is shown without its tag.
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				String temp = textBody.getMessage().replace("[friend]", "");
				holder.getDescTextView().setEmojiText(temp);
				holder.ll_add_friend.setVisibility(View.VISIBLE);
				holder.btn_argee.setVisibility(View.GONE);
				holder.btn_refuse.setVisibility(View.GONE);
				holder.result.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				holder.result.setText("已同意");
				
				
			}else if(textBody.getMessage().contains("[nofriend]")){
				// Same layout as the [friend] branch, with the refusal result text set but hidden.
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				String temp = textBody.getMessage().replace("[nofriend]", "");
				holder.getDescTextView().setEmojiText(temp);
				holder.ll_add_friend.setVisibility(View.VISIBLE);
				holder.btn_argee.setVisibility(View.GONE);
				holder.btn_refuse.setVisibility(View.GONE);
				holder.result.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				holder.result.setText("已拒绝");
			}else if(textBody.getMessage().contains("[latlong]")){
				// The image click listener is cleared first because holders are reused, and an
				// earlier [circle] bind may have set one.
				holder.latlonImage.setOnClickListener(null);
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
					String temp = textBody.getMessage().replace("[latlong]", "");
					// Expects at least four ';' fields, the third holding str= and the fourth
					// url=. For example, "a;b;str=Home;url=U" shows "Home" and loads image U. With
					// fewer fields the image is hidden and the untagged text is shown.
					String parts[] = temp.split(";");
					if (parts.length >= 4) {
						// replace removes the prefix wherever it occurs in the field, not only at
						// its start.
						parts[2]=parts[2].replace("str=", "");
						parts[3]=parts[3].replace("url=", "");
						String str = parts[2];
						String Url = parts[3];
						holder.latlonImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(Url, holder.latlonImage);
						holder.getDescTextView().setEmojiText(str);
					} else {
						holder.latlonImage.setVisibility(View.GONE);
						holder.getDescTextView().setEmojiText(temp);
					}
					holder.ll_add_friend.setVisibility(View.GONE);
					holder.btn_argee.setVisibility(View.GONE);
					holder.btn_refuse.setVisibility(View.GONE);
					holder.result.setVisibility(View.GONE);
					
			}else if(textBody.getMessage().contains("[circle]")){
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				String temp = textBody.getMessage().replace("[circle]", "");
				// Splitting on '=' puts the values at odd indexes. For example, "t=Hi=u=U=id=7"
				// gives parts[1] "Hi", parts[3] "U" and parts[5] "7". A value that contains '='
				// shifts every later index.
				String parts[] = temp.split("=");
				if (parts.length >= 6) {
					final String str = parts[1].toString().trim();
					String Url = parts[3].toString().trim();
					final String id = parts[5].toString().trim();
					System.out.println("Url"+Url);
					holder.latlonImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(Url, holder.latlonImage);
					// Tapping the image hands the id to the custom chat action provider, and does
					// nothing if none is registered.
					holder.latlonImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							ECCustomChatActionProvider obj = ECKitCustomProviderManager.getCustomChatActionProvider();
							if (obj != null) {
								obj.onMessageShowCircle(context, id);
							}
						}
					});
					holder.getDescTextView().setEmojiText(str);
				} else {
					holder.latlonImage.setVisibility(View.GONE);
					holder.getDescTextView().setEmojiText(temp);
				}
				holder.ll_add_friend.setVisibility(View.GONE);
				holder.btn_argee.setVisibility(View.GONE);
				holder.btn_refuse.setVisibility(View.GONE);
				holder.result.setVisibility(View.GONE);

			

			

		}else if(textBody.getMessage().contains("[trace]")){
				// With at least two ';' fields, the second one names whose footprint is shown;
				// otherwise a fixed label is used. The chat bubble is hidden and the trace panel
				// is shown instead.
				String temp = textBody.getMessage().replace("[trace]", "");
				String parts[] = temp.split(";");
				if(parts.length >= 2){
					String phone = parts[0];
					holder.tv_myfoot.setText( parts[1]+"的足迹");
				}else{
					holder.tv_myfoot.setText( "我的足迹");
				}
				holder.layout_chart.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				holder.layout_trace.setVisibility(View.VISIBLE);
				
				holder.layout_card.setVisibility(View.GONE);
			}else if(textBody.getMessage().contains("[card]")){
				// Card fields are name=, head= and phone= in that order. The name fills the label
				// and head is loaded as the avatar image URL. With fewer than three fields, the
				// trimmed untagged text becomes the name.
				String temp = textBody.getMessage().replace("[card]", "");
				holder.layout_chart.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.VISIBLE);
				
				String parts[] = temp.split(";");
				if (parts.length >= 3) {
					parts[0]=parts[0].replace("name=", "");
					parts[1]=parts[1].replace("head=", "");
					parts[2]=parts[2].replace("phone=", "");
					String name = parts[0].toString().trim();
					String headimg = parts[1].toString().trim();
					String phone = parts[2].toString().trim();
					holder.cardname.setText(name);
					ImageLoader.getInstance().displayImage(headimg, holder.cardImage);
				} else {
					holder.cardname.setText(temp.trim());
				}
				
			}else{
				// Untagged text: LinkMovementMethod makes links in the text respond to taps.
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				holder.ll_add_friend.setVisibility(View.GONE);
				holder.getDescTextView().setEmojiText(textBody.getMessage());
				holder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());
			}
		
			
		}

	}
	
	/**
	 * Requests becomeFriends with the stored token and the sender id as "phone". A code of 0 also
	 * broadcasts the friend-status change action. Any other code, a failed request or a reply that
	 * is not JSON goes to onFailureBecomeFriend.
	 */
	protected void sendMessage2ECD(String form, final View ll_add_friend) {
		// The access token and the requesting user's id are sent as query parameters of a GET
		// request.
		String	urlString=ECDeviceKit.API_PATH+"/communication/becomeFriends.json?";
		RequestParams params = new RequestParams();
		params.put("access_token", ECDeviceKit.getmtoken());
		params.put("phone", form);
		AsyncHttpClient  client=new  AsyncHttpClient(); 
		client.get(urlString, params,new JsonHttpResponseHandler(){
			@Override  
			public  void  onSuccess( int  statusCode, Header[] headers,JSONObject response) {  
				// optInt yields 0 when "code" is absent, so a JSON reply without a code is treated
				// as success.
				int code=response.optInt("code");  
				String message=response.optString("msg");  
				System.out.println("message"+message);
				if(code==0){ // friend added
					onSuccessBecomeFriend(ll_add_friend);
					Intent intent=new Intent();
					// The broadcast carries no extras; receivers only learn that friend status
					// changed.
					intent.setAction("com.torviza.ecd.changefriendstatus");
					ECDeviceKit.getmContext().sendBroadcast(intent); 

				}else{  // adding friend failed
					onFailureBecomeFriend(ll_add_friend);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailureBecomeFriend(ll_add_friend);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailureBecomeFriend(ll_add_friend);
			}
		});
	}


	/**
	 * Shows a short toast and hides the request panel. The stored message was already rewritten to
	 * [friend] before the request, so the buttons stay hidden on later binds.
	 */
	protected void onFailureBecomeFriend(View ll_add_friend) {
		System.out.println("添加朋友失败");
		Toast.makeText(ll_add_friend.getContext(), "添加朋友失败", Toast.LENGTH_SHORT).show();
		ll_add_friend.setVisibility(View.GONE);
	}

	/**
	 * Only hides the panel; the broadcast is sent by the caller after this returns.
	 */
	protected void onSuccessBecomeFriend(View ll_add_friend) {
		System.out.println("添加朋友成功");
		ll_add_friend.setVisibility(View.GONE);

	}

	@Override
	public int getChatViewType() {
		// The enum ordinal serves as the adapter view type, keeping received description rows
		// apart from other row kinds.
		return ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
	}

	/**
	 * Returns false without adding any entries to the context menu.
	 */
	@Override
	public boolean onCreateRowContextMenu(ContextMenu contextMenu, View from,
			ECMessage detail) {
		return false;
	}
	

}
