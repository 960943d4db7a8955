/*
 * Renders sent description messages in the chat list, following the received-side row but without
 * the friend-request tags. buildChatView reuses convertView only when its holder's type equals
 * this row's type; otherwise it inflates the sent-side layout with a new DescriptionViewHolder.
 * buildChattingData tests the tags in order ([latlong], [circle], [trace], [card], then plain
 * text) and shows or hides the chat, trace and card panels to match. It then has the base row set
 * the send-state display, using the chatting adapter's click listener.
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.chatting.holder.BaseHolder;
import com.yuntongxun.kitsdk.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.kitsdk.ui.chatting.view.ChattingItemContainer;

/**
 * IM发送的描述行Bean对象实现.
 *
 */
public class DescriptionTxRow extends BaseChattingRow {

	public DescriptionTxRow(int type) {
		super(type);
	}

	@Override
	public View buildChatView(LayoutInflater inflater, View convertView) {
		// The type check keeps a recycled view built for another row kind from being bound with
		// this row's holder cast.
		if (convertView == null || ((BaseHolder)convertView.getTag()).getType() != mRowType) {
			final ChattingItemContainer containView = new ChattingItemContainer(
					inflater , R.layout.ytx_chatting_item_to);
			DescriptionViewHolder holder =  new DescriptionViewHolder(mRowType);
			holder.initBaseHolder(containView, false);
			containView.setTag(holder);
			return containView;
		} else {
			return convertView;
		}
	}

	@Override
	public void buildChattingData(final Context context, BaseHolder baseHolder, ECMessage msg,
			int position) {
		
		final DescriptionViewHolder holder = (DescriptionViewHolder)baseHolder;
		final ECMessage detail = msg;
		if (detail != null) {
			ECTextMessageBody body = (ECTextMessageBody) detail.getBody();
			// Location text needs at least four ';' fields, the third holding str= and the fourth
			// url=. With fewer, the image is hidden and the untagged text is shown.
			if(body.getMessage().contains("[latlong]")){
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				
					String temp = body.getMessage().replace("[latlong]", "");
					String parts[] = temp.split(";");
					if (parts.length >= 4) {
						parts[2]=parts[2].replace("str=", "");
						parts[3]=parts[3].replace("url=", "");
						String str = parts[2];
						String Url = parts[3];
						holder.latlonImage.setVisibility(View.VISIBLE);
						// The listener is cleared because a reused holder may still carry a
						// [circle] click handler.
						holder.latlonImage.setOnClickListener(null);
						ImageLoader.getInstance().displayImage(Url, holder.latlonImage);
						holder.getDescTextView().setEmojiText(str);
					} else {
						holder.latlonImage.setVisibility(View.GONE);
						holder.getDescTextView().setEmojiText(temp);
					}
					
					
			}else if(body.getMessage().contains("[circle]")){
				
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				String temp = body.getMessage().replace("[circle]", "");
				// Values sit at odd indexes after splitting on '='. For example, "t=Hi=u=U=id=7"
				// gives text "Hi", image "U" and id "7".
				String parts[] = temp.split("=");
				if (parts.length >= 6) {
					final String str = parts[1].toString().trim();
					String Url = parts[3].toString().trim();
					final String id = parts[5].toString().trim();
					holder.latlonImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(Url, holder.latlonImage);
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
				

			}else if(body.getMessage().contains("[trace]")){
				
				String temp = body.getMessage().replace("[trace]", "");
				String parts[] = temp.split(";");
				// With two or more ';' fields, the second names whose footprint is shown;
				// otherwise a fixed label is used.
				if(parts.length >= 2){
					String phone = parts[0];
					holder.tv_myfoot.setText( parts[1]+"的足迹");
				}else{
					holder.tv_myfoot.setText( "我的足迹");
				}
				holder.layout_chart.setVisibility(View.GONE);
				holder.layout_trace.setVisibility(View.VISIBLE);
				holder.layout_card.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				}else if(body.getMessage().contains("[card]")){
					String temp = body.getMessage().replace("[card]", "");
					holder.layout_chart.setVisibility(View.GONE);
					holder.latlonImage.setVisibility(View.GONE);
					holder.layout_trace.setVisibility(View.GONE);
					holder.layout_card.setVisibility(View.VISIBLE);
					
					String parts[] = temp.split(";");
					// Expects name=, head= and phone= fields in that order. With fewer than three,
					// the trimmed text becomes the card name and no avatar is loaded.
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
				holder.layout_chart.setVisibility(View.VISIBLE);
				holder.layout_trace.setVisibility(View.GONE);
				holder.latlonImage.setVisibility(View.GONE);
				holder.layout_card.setVisibility(View.GONE);
				// Plain text is shown in full, and LinkMovementMethod makes links in it respond to
				// taps.
				holder.getDescTextView().setEmojiText(body.getMessage());
				holder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());
			}
			// The context must be an ECChattingActivity, because the cast reaches its chatting
			// adapter for the listener passed to getMsgStateResId.
			View.OnClickListener clickListener = ((ECChattingActivity) context)
					.getChattingAdapter().getOnClickListener();
			getMsgStateResId(position, holder, msg, clickListener);
		}



	}

	@Override
	public int getChatViewType() {
		// The enum ordinal is the adapter view type that keeps sent description rows apart from
		// received ones.
		return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
	}

	@Override
	public boolean onCreateRowContextMenu(ContextMenu contextMenu, View from,
			ECMessage detail) {
		// Returns false without adding any entries to the context menu.
		return false;
	}

}
