/*
 * Holds the server roots and request column names shared by the network module.
 * getUpdateAppReleasePath maps the running app's package to an update-descriptor URL under
 * PATH_APP_UPDATE_ROOT.
 */
package com.lanlevan.module.net.core;

import android.text.TextUtils;

import com.lanlevan.module.app.DTBaseApplication;

/**
 *@description: 常量集合
 */
public class NetConstants {
	private static final String TAG = "NetConstants";

	public static String PATH_RELEASE_BASE = "http://www.company.example";
	/**
	 * Built once when the class is initialised, so assigning PATH_RELEASE_BASE afterwards does not
	 * change this value.
	 */
	public static final String PATH_RELEASE_API_MOBILE = PATH_RELEASE_BASE + "/api/mobile2/";

	public static final String PATH_DEBUG_H_TEST_P_MOBILE2 = "http://www.test.company.example/api/mobile2/";

	public static final String PATH_APP_UPDATE_ROOT = "http://oss-static.company.example/static/app/android/";

	// 新闻 历史
	public static final String COLUMN_LASTID = "lastid";
	public static final String COLUMN_PAGESIZE = "pagesize";

	// 基本参数
	public static final String COLUMN_IDENTIFIER = "identifier";

	public static final String COLUMN_USERCODE = "usercode";

	public static final String COLUMN_MOBILESYSTEM = "mobilesystem";
	public static final String COLUMN_MOBILEDEVICE = "mobiledevice";

	public static final String COLUMN_APPVERSION = "appversion";


	public static String getUpdateAppReleasePath() {
		String packageName = DTBaseApplication.getPackageInfo().packageName;
		String futureName = "";

		// Dropping the variant suffix lets a build such as "com.lanlevan.vr.debug" match the same
		// case as "com.lanlevan.vr".
		packageName = packageName.replace(".debug", "").replace(".release", "");//兼容

		switch (packageName) {
			case "com.lanlevan.vr":
				futureName = "vendor-traum";
				break;
			case "com.jdavr.vrlover":
				futureName = "vrlover-c";
				break;
			case "com.lanlevan.quanjingpai":
				futureName = "vendor-camera";
				break;
			case "com.lanlevan.main":
				futureName = "vendor-zzn";
				break;
		}

		if (!TextUtils.isEmpty(futureName)) {
			// For example, "com.lanlevan.vr" with DBUG false gives PATH_APP_UPDATE_ROOT +
			// "vendor-traum/android.xml".
			futureName += DTBaseApplication.DBUG ? "/version.xml" : "/android.xml";
			return PATH_APP_UPDATE_ROOT + futureName;
		}
		// A package matching no case yields null, so callers must check the result before using
		// it.
		return null;
	}
}
