package com.torviza.seeyou.ui.YTX.local;

/**
 * 云通讯聊天里查看位置消息（lat、lon、address），与帖子位置同一个界面。
 */
public class BaiduMapShowActivity extends AMapShowActivity {
}
