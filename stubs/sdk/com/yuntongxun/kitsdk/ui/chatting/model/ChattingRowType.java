// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.model.ChattingRowType (IM UI kit, not served): the
// kinds of rows of the kit chat screen.
package com.yuntongxun.kitsdk.ui.chatting.model;

public enum ChattingRowType { DESCRIPTION_ROW_RECEIVED, DESCRIPTION_ROW_TRANSMIT }
