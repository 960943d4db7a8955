package com.torviza.seeyou.ui.YTX.local;

import com.torviza.seeyou.ui.BaiDuLocationActivity;

/**
 * 云通讯聊天里发送位置：定位当前位置后把它返回给聊天界面。
 */
public class BaiduMapActivity extends BaiDuLocationActivity {
}
