package com.torviza.seeyou.been;

public class Update {
	public int version;// 客户端主版本号
	public int versionForSeeYou;// 应用内显示版本号
	public int ctlVersion;// 客户端控制版本号
	public String downloadUrl;// 升级文件的下载地址
	/**
	 * A string, not a boolean, so callers must compare it as text.
	 */
	public String forcedUpgrade;// 是否强制升级
}
