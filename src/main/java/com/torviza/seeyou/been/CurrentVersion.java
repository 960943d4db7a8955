/*
 * Reads this app's own version code and version name from the PackageManager.
 */
package com.torviza.seeyou.been;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装包的版本号与版本名
 */
public class CurrentVersion {

	public static int getVerCode(Context context) {
		try {
			// Looks up the app's own package with flags 0. If the lookup fails, -1 is returned
			// instead of a real code.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, an empty string is returned instead of the exception
			// propagating.
			return "";
		}
	}
}
