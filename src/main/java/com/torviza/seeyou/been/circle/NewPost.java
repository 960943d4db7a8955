package com.torviza.seeyou.been.circle;

import java.io.File;

/**
 * 发图文
 */
public class NewPost {

	public String title; // 标题
	public String text; // 正文
	public String lon;
	public String lat;
	public String addr;
	public String gambitId;// 话题Id
	/**
	 * visibility is a String here, while InfoPosts holds it as an int.
	 */
	public String visibility;// 可见性
	public String photoUrl; //图片Url
	public String musicUrl; //音乐url
	public String videoUrl; //视频url
	public File movie; // 本地视频路径
	public File voice; //本地音频路径
}
