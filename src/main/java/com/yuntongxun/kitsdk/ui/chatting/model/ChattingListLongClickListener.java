/*
 * Handles long presses on chat list rows by reading the ViewHolderTag stored in the pressed view's
 * tag. For rows of type 3 that carry a message, it passes the row position to the
 * CustomLongClickListener set through the setter.
 */
package com.yuntongxun.kitsdk.ui.chatting.model;

import android.view.View;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

public class ChattingListLongClickListener implements
		View.OnLongClickListener {
	private ECChattingActivity mContext;

	public ChattingListLongClickListener(ECChattingActivity activity,
			String recipients) {
		mContext = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		ViewHolderTag viewHolder = (ViewHolderTag) v.getTag();
		ECMessage iMessage = viewHolder.detail;
		// Only type 3 is handled. Every other type falls through to return true, so the press is
		// still reported as consumed.
		switch (viewHolder.type) {
		case 3:
		
			if(iMessage == null) {
				return true;
			}
			System.out.println("长按了");
			int position = viewHolder.position;
			mCustomLongClickListener.onCustomLongClickListener(position);;
			
			break;

		default:
			break;

		}
		return true;
	}
	public CustomLongClickListener mCustomLongClickListener;
	public void setmCustomLongClickListener(CustomLongClickListener mCustomLongClickListener) {
		this.mCustomLongClickListener = mCustomLongClickListener;
	}

	public interface CustomLongClickListener {
		void onCustomLongClickListener(int position);
	}

}
