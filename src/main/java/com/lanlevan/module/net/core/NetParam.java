/*
 * Builder for a single request: it collects an optional base URL, an action name and string and
 * file parameters. getUrl resolves the final address, setBaseParams merges the shared columns and
 * the user code, and toString renders a readable query-style summary for logging.
 */
package com.lanlevan.module.net.core;

import android.text.TextUtils;

import com.lanlevan.module.Config;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.net.user.NetIdentity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 *@description:  网络请求的 参数
 */
public class NetParam {

	private static final String TAG = "NetParam";
	// 域名
	private String baseUrl;
	// 调用的 Api 方法名
	private String action;

	private PathInitialization pathInitialization;

	// 请求参数
	private Map<String, File> fileParams = new LinkedHashMap<>();
	/**
	 * LinkedHashMap keeps parameters in the order they were added. Putting an existing key again
	 * replaces its value but keeps its original position.
	 */
	private Map<String, String> stringParams = new LinkedHashMap<>();

	public final NetParam baseUrl(String url) {
		this.baseUrl = url;
		return this;
	}

	public PathInitialization getPathInitialization() {
		return pathInitialization;
	}

	public void setPathInitialization(PathInitialization pathInitialization) {
		this.pathInitialization = pathInitialization;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final NetParam action(String action) {
		this.action = action;
		return this;
	}

	public final String getAction() {
		// A null action becomes empty, so getUrl appends nothing.
		return action == null ? "" : action;
	}

	public final NetParam column(String key, String value) {
		stringParams.put(key, value);
		return this;
	}


	public final NetParam column(String key, Number value) {
		// String.valueOf turns a null Number into the text "null".
		stringParams.put(key, String.valueOf(value));
		return this;
	}

	public final NetParam column(String key, File value) {
		fileParams.put(key, value);
		return this;
	}

	public final Map<String, File> getFileParams() {
		return fileParams;
	}

	public final Map<String, String> getStringParams() {
		return stringParams;
	}

	/**
	 * Entries go through column, so they overwrite any same-key value already set. The user code
	 * is applied last and therefore replaces any earlier usercode column.
	 */
	public final void setBaseParams(Map<String, String> baseParams) {
		if (baseParams.size() > 0) {
			Set<String> keys = baseParams.keySet();
			for (String key : keys) {
				column(key, baseParams.get(key));
			}
		}

		String userCode = NetIdentity.getUserCode();
		if (!TextUtils.isEmpty(userCode)) {
			column(NetConstants.COLUMN_USERCODE, userCode);
		}
	}

	/**
	 * @return 请求地址
	 */
	public String getUrl() {
		// Precedence is the explicit baseUrl, then the PathInitialization debug or release path,
		// then the NetConstants roots, with Config.DEBUG choosing between debug and release in
		// both fallbacks.
		String requestUrl = baseUrl;
		// baseUrl 为空，表示必须 用缺省的根路径
		if (TextUtils.isEmpty(baseUrl)) {
			// 路径
			if (pathInitialization == null) {
				if (Config.DEBUG) {
					requestUrl = NetConstants.PATH_DEBUG_H_TEST_P_MOBILE2;
				} else {
					requestUrl = NetConstants.PATH_RELEASE_API_MOBILE;
				}
			} else {
				if (Config.DEBUG) {
					requestUrl = pathInitialization.getDebugPath();
				} else {
					requestUrl = pathInitialization.getReleasePath();
				}
			}
		}


		if (!TextUtils.isEmpty(getAction())) {
			//路径后 添加 ‘/’ 符号，告知路径为  文件夹 形式
			if (!requestUrl.endsWith(File.separator)) {
				// On Android the separator is "/", so a root ending in ".../mobile2" with action
				// "list" becomes ".../mobile2/list".
				requestUrl += File.separator;
			}
			requestUrl += getAction();
		}

		LogUtil.i(TAG, "requestUrl :" + requestUrl);
		return requestUrl;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getUrl()).append("&");
		for (String key : stringParams.keySet()) {
			String value = stringParams.get(key);
			builder.append(key).append("=").append(value).append("&");
		}
		// This trims the trailing "&". With no string parameters, it removes the "&" that was
		// appended after the URL.
		int begin = builder.lastIndexOf("&");
		int end = builder.length();
		builder.delete(begin, end);

		if (!fileParams.isEmpty()) {
			builder.append("\n File : \n ");
			for (String key : fileParams.keySet()) {
				File f = fileParams.get(key);
				builder.append(key).append("=").append(f.getAbsolutePath()).append("&");
			}
			// File entries show absolute paths in their own section, with the last "&" trimmed the
			// same way.
			builder.delete(builder.lastIndexOf("&"), builder.length());
		}
		return builder.toString();
	}
}
