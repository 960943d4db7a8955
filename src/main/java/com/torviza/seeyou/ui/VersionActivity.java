/*
 * Displays a fixed, hand-written release-notes text under a titled back header. onCreate sets the
 * title from a string resource, inflates the version layout into the base content area, and then
 * puts one long string into that layout's TextView. The text is built in code rather than read
 * from resources or the network, so each launch shows the same content, and updating it means
 * editing the literal here.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torviza.seeyou.R;

/**
 * Holds no state of its own, so nothing persists beyond the views that onCreate fills in.
 */
public class VersionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calls the superclass first, as Android requires for onCreate; every helper call below
		// runs only after it.
		super.onCreate(savedInstanceState);
		// The title comes from a string resource, unlike the body text below, so the title can
		// follow the device language while the notes stay in the one language written here.
		addBackTitleView(getString(R.string.Versionspecification_0627));
		// Must run before findViewById, which looks up the TextView inside the layout this call
		// adds; called earlier, the lookup would find nothing and return null.
		addContentView(R.layout.activity_version);

		// The id text must exist in activity_version; if it does not, text is null and setText
		// below throws a NullPointerException.
		TextView text = (TextView) findViewById(R.id.text);
		// Entries run newest first, and each one has the same shape: a "Version(x)" heading,
		// numbered lines, then a blank line before the next entry. The string opens with two
		// newlines, which leaves blank space above the first entry, and it ends with a trailing
		// blank line. Some lines carry trailing spaces, which do not show on screen. New entries
		// belong at the top in the same shape.
		String texts = "\n" +
                "\n" +
                "Version(2.4.0)\n" +
                "1、2019年5月20日  速车道正式版2.4.0发布  \n" +
                "2、修复了已知bug\n" +
                "\n" +
                "Version(2.3.9)\n" +
                "1、2019年3月19日  速车道正式版2.3.9发布  \n" +
                "2、修复了已知bug\n" +
                "\n" +
                "Version(2.3.8)\n" +
                "1、2019年1月30日  速车道正式版2.3.8发布  \n" +
                "2、新增了系统通知消息  \n" +
                "3、新增了lbs模块  \n" +
                "4、新增了新车查询历史搜索等\n" +
                "\n" +
                "Version(2.3.6)\n" +
                "1、2018年10月12日  速车道正式版2.3.6发布  \n" +
                "2、新增了板块智能推荐  \n" +
                "3、修复了相关bug\n" +
                "\n" +
                "Version(2.3.5)\n" +
                "1、2018年08月20日  速车道正式版2.3.5发布  \n" +
                "2、新增了网约车功能  \n" +
                "3、修复了用户反馈的问题，提高了用户体验\n" +
                "\n" +
                "Version(2.3.3)\n" +
                "1、2018年03月24日  速车道正式版2.3.3发布  \n" +
                "2、修复了用户反馈的问题，提高了用户体验\n" +
                "\n" +
                "Version(2.3.2)\n" +
                "1、2018年03月19日  速车道正式版2.3.2发布  \n" +
                "2、对存在的问题进行了相关修复，提高了用户体验\n" +
                "\n" +
                "Version(2.3.1)\n" +
                "1、2018年02月09日  速车道正式版2.3.1发布  \n" +
                "2、对VIP用户增加了音视频通话功能  \n" +
                "3、对新车查询功能进行了全新改版  \n" +
                "4、修复了已知BUG\n" +
                "\n" +
                "Version(2.3.0)\n" +
                "1、2017年12月27日  速车道正式版2.3.0发布  \n" +
                "2、添加了任务中心，用户可以做任务领取红包  \n" +
                "3、添加了照片墙功能  \n" +
                "4、修复了已知的BUG\n" +
                "\n" +
                "Version(2.2.9)\n" +
                "1、2017年12月20日  速车道正式版2.2.9发布  \n" +
                "2、对个人中心界面进行了重新绘制  \n" +
                "3、新增了车模大赛评选活动  \n" +
                "4、修复了已知的BUG\n" +
                "\n" +
                "Version(2.2.8)\n" +
                "1、2017年12月9日  速车道正式版2.2.8发布  \n" +
                "2、对帖子增加了已读未读  \n" +
                "3、新增了活动页面 \n" +
                "4、用户可以自己更换背景图片 \n" +
                "5、修复了已知的BUG\n" +
                "\n" +
                "Version(2.2.7)\n" +
                "1、2017年11月22日  速车道正式版2.2.7发布 \n" +
                "2、对APP整体更换了风格 \n" +
                "3、修复了已知BUG\n" +
                "\n" +
                "Version(2.2.6)\n" +
                "1、2017年11月10日  速车道正式版2.2.6发布 \n" +
                "2、对推荐页面进行了进一步优化 \n" +
                "3、对vip用户新增发送视频入口 \n" +
                "4、对发帖图片新增了水印功能\n" +
                "\n" +
                "Version(2.2.5)\n" +
                "1、2017年10月30日  速车道正式版2.2.5发布 \n" +
                "2、对闪屏页进行相关优化 \n" +
                "3、用户可以对文件、帖子、名片进行转发操作 \n" +
                "4、对附近地图页面进行了相关优化 \n" +
                "5、广播消息添加动画等\n" +
                "\n" +
                "Version(2.2.4)\n" +
                "1、2017年10月16日  速车道正式版2.2.4发布 \n" +
                "2、优化了相关功能\n" +
                "\n" +
                "Version(2.2.3)\n" +
                "1、2017年9月29日  速车道正式版2.2.3发布 \n" +
                "2、优化了小视频录制功能 \n" +
                "3、对广播消息功能进行了重新定制 \n" +
                "4、新增了活动功能，用户可以更好的参与活动\n" +
                "\n" +
                "Version(2.2.2)\n" +
                "1、2017年9月18日  速车道正式版2.2.2发布 \n" +
                "2、添加了小视频录制及发送功能 \n" +
                "3、优化了界面，修改了用户反映的问题\n" +
                "\n" +
                "Version(2.2.1)\n" +
                "1、2017年9月6日  速车道正式版2.2.1发布 \n" +
                "2、附近地图界面，新增了地图导航功能，搜索服务功能，并对界面布局进行调整 \n" +
                "3、新车增加了口碑与更多图片功能 \n" +
                "4、修改了已知问题\n" +
                "\n" +
                "Version(2.2.0)\n" +
                "1、2017年8月18日  速车道正式版2.2.0发布 \n" +
                "2、新增了红包功能、钱包功能，用户可以根据自己的需要很方便进行收发红包、充值提现 \n" +
                "3、在群组聊天中，新增了@群成员功能 \n" +
                "4、优化了相关界面\n" +
                "\n" +
                "Version(2.1.9)\n" +
                "1、2017年8月12日  速车道正式版2.1.9发布 \n" +
                "2、板块界面，新增了新车查询窗口，用户可以实时查看新车动态及报价\n" +
                "\n" +
                "Version(2.1.8)\n" +
                "1、2017年8月4日  速车道正式版2.1.8发布 \n" +
                "2、板块界面，新增了汽配查询窗口，用户可以随时查询所需的配件信息及报价 \n" +
                "3、进一步更新了表情库，用户可随时下载或移除表情 \n" +
                "4、修复了已知BUG \n" +
                "\n" +
                "Version(2.1.7)\n" +
                "1、2017年7月24日  速车道正式版2.1.7发布 \n" +
                "2、消息模块，新增了已读未读、消息撤回、位置共享、免打扰提醒、更新了表情包 \n" +
                "3、圈子升级，圈子成员限制升到了1000人。\n" +
                "4、修复了已知的BUG\n" +
                "\n" +
                "Version(2.1.3)\n" +
                "1、2017年6月9日  速车道正式版2.1.3发布   \n" +
                "2、新增功能以及修复客户反馈bug\n" +
                "\n" +
                "Version(2.1.0)\n" +
                "1、2017年5月14日  速车道正式版2.1.0发布   \n" +
                "2、为了能更快的登录账号，新增了QQ、微信、微博第三方登录功能\n" +
                "\n" +
                "Version(2.0)\n" +
                "1、2017年4月27日  速车道正式版2.0发布   \n" +
                "2、页面的全新升级\n" +
                "\n" +
                "Version(1.5)\n" +
                "1、2017年3月10日  速车道正式版1.5发布   \n" +
                "2、修改一些已知的BUG\n" +
                "\n" +
                "Version(1.3)\n" +
                "1、2017年1月14日  速车道正式版1.3发布   \n" +
                "2、修改一些已知的BUG\n" +
                "\n" +
                "Version(1.1)\n" +
                "1、2016年12月16日  速车道正式版1.1发布   \n" +
                "2、修改一些已知的BUG\n" +
                "\n" +
                "Version(1.0)\n" +
                "1、2016年11月25日  速车道震撼来袭   \n" +
                "2、速车道给你全新体验\n" +
                "\n" +
                "";
		
		// Replaces any text the layout gave this view; each newline in the string becomes a line
		// break, because a plain String is shown exactly as written.
		text.setText(texts);

	}

}
