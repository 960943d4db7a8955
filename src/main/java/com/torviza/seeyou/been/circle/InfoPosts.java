package com.torviza.seeyou.been.circle;

/**
 * 帖子
 */
public class InfoPosts {

	public String createDate;
	public String updateDate;
	public String id;// 帖子的id
	public int status; // 1不置顶 2置顶 3系统优秀
	public String title; // 标题
	public String text; // 正文
	public String photoUrl; // 图片路径
	public String userId; // 所属用户
	public String musicUrl; // 音乐地址
	public String videoUrl; // 视频地址
	public String loginName;
	public String nickName;
	public String name;
	public String pinyinName;
	public String headImgUrl;
	public String addr; // 发布位置
	public String userLat;
	public String userLon;
	public int sex; // 性别 1男  2女
	public String defaultUrl;
	public String gambitId;
	public int reviewsNum; //评论条数
	public int zanNum; //点赞条数
	public int publicNum; // 1公开  //2不公开
	public int visibility;  // 1所有 2好友 3自己
	public int pageview;
	public int sysSpread; //是否是系统推荐
	public int distance; //距离
	/**
	 * A string rather than a boolean, so read it by comparing text.
	 */
	public String ownerZan; //自己是否点赞

	/**
	 * Comments arrive embedded and paged; the field stays null if the response omits it.
	 */
	public CircleReviewsList circleReviewsList; //朋友圈评论——楼层
}
