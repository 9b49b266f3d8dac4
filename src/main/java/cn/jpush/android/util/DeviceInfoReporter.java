/*
 * Gathers device and app properties into a string map and compares it with the last reported map.
 * When they differ, it saves the new values to shared preferences and sends them as a JSON object
 * through i.a. reportDeviceInfo is the entry point: it calls collectDeviceInfo, seeds the static
 * deviceInfoCache from preferences on first use, and writes through saveProperties. All reads and
 * writes use the one preferences file named by strings[15], which also holds the value handled by
 * getCachedRegistrationId and saveRegistrationId.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.a;
import cn.jpush.android.util.d;
import cn.jpush.android.util.f;
import cn.jpush.android.util.i;
import cn.jpush.android.util.n;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {
	/**
	 * The last map reported in this process; it is null until the first reportDeviceInfo call past
	 * the a.t() check seeds it from preferences.
	 */
	private static Map<String, String> deviceInfoCache;
	private static final String tag = DeviceInfoReporter.class.getSimpleName();
	/**
	 * Seventeen strings built by the static block. Index 15 names the preferences file, 11 the
	 * registration id key, 13 the key for a.j(), 14 the nested-object key and 16 the key whose
	 * value is strings[14].
	 */
	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		int i = 0;
		int j = 0;
		String s;
		String x = "\016`\024\026i\003f\037"; // language
		j = -1;
		String[] values = new String[17];
		String[] target = values;
		decode: do {
			char chars[] = x.toCharArray();
			for (int k = 0, length = chars.length; length > k;) {
				int ch = chars[k];
				int keyIndex = k % 5;
				// The key for index k modulo 5 is 98, 1, 122, 113 and 28 in turn, so chars 0 and 5
				// share key 98.
				ch ^= keyIndex == 0 ? 98 : keyIndex == 1 ? 1 : keyIndex != 2 ? keyIndex != 3 ? 28 : 113
						: 122;
				chars[k++] = (char) ch;
			}

			s = (new String(chars)).intern();
			switch (j) {
			default:
				values[0] = s;
				i = 1;
				x = "\026h\027\024f\015o\037"; // timezone
				j = 0;
				break;

			case 0: // '\0'
				target[i] = s;
				i = 2;
				x = "\013l\037\030"; // imei
				j = 1;
				break;

			case 1: // '\001'
				target[i] = s;
				i = 3;
				x = "\017`\031"; // mac
				j = 2;
				break;

			case 2: // '\002'
				target[i] = s;
				i = 4;
				x = "\015r%\007y\020r\023\036r"; // os_version
				j = 3;
				break;

			case 3: // '\003'
				target[i] = s;
				i = 5;
				x = "\024d\010\002u\015o%\022s\006d"; // version_code
				j = 4;
				break;

			case 4: // '\004'
				target[i] = s;
				i = 6;
				x = "\021e\021.h\033q\037"; // sdk_type
				j = 5;
				break;

			case 5: // '\005'
				target[i] = s;
				i = 7;
				x = "\017n\036\024p"; // model
				j = 6;
				break;

			case 6: // '\006'
				target[i] = s;
				i = 8;
				x = "\000`\011\024~\003o\036"; // baseband
				j = 7;
				break;

			case 7: // '\007'
				target[i] = s;
				i = 9;
				x = "";
				j = 8;
				break;

			case 8: // '\b'
				target[i] = s;
				i = 10;
				x = "";
				j = 9;
				break;

			case 9: // '\t'
				target[i] = s;
				i = 11;
				x = "\020d\035\030o\026s\033\005u\015o%\030x"; // registration_id
				j = 10;
				break;

			case 10: // '\n'
				target[i] = s;
				i = 12;
				x = "\024d\010\002u\015o%\037}\017d"; // version_name
				j = 11;
				break;

			case 11: // '\013'
				target[i] = s;
				i = 13;
				x = "\013u\023\034y"; // itime
				j = 12;
				break;

			case 12: // '\f'
				target[i] = s;
				i = 14;
				x = "\006d\014\030\177\007^\023\037z\015"; // device_info
				j = 13;
				break;

			case 13: // '\r'
				target[i] = s;
				i = 15;
				x = "\010q\017\002t=e\037\007u\001d%\030r\004n"; // jpush_device_info
				j = 14;
				break;

			case 14: // '\016'
				target[i] = s;
				i = 16;
				x = "\026x\012\024"; // type
				j = 15;
				break;

			case 15: // '\017'
				target[i] = s;
				strings = target;
				break decode;
			}
		} while (true);
	}

	public DeviceInfoReporter() {
	}

	/**
	 * Returns null when nothing has been saved, since null is the default passed to getString.
	 */
	public static String getCachedRegistrationId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				strings[15], 0);
		return sharedPreferences.getString(strings[11],
				null);
	}

	public static void saveRegistrationId(Context context,
			String registrationId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				strings[15], 0);
		android.content.SharedPreferences.Editor editor = sharedPreferences
				.edit();
		editor.putString(strings[11],
				registrationId);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	/**
	 * Writes every entry in one editor and one commit; a null or empty map writes nothing. Keys
	 * absent from props keep their earlier stored values.
	 */
	private static void saveProperties(Context context, Map<String, String> props) {
		if (props == null)
			return;
		Set<String> keys = props.keySet();
		if (keys != null && keys.size() > 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					strings[15], 0);
			android.content.SharedPreferences.Editor editor = sharedPreferences
					.edit();
			Iterator<String> i = keys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				String value = props.get(key);

				editor.putString(key, value);
			}
			editor.commit();
		}
	}

	public static void reportDeviceInfo(Context context) {
		f.b();
		// Does nothing unless a.t() is true; an empty collected map also stops here, before any
		// preferences read.
		if (a.t()) {
			Map<String, String> map = collectDeviceInfo(context);
			if (map == null || map.isEmpty())
				return;
			// The first call in a process rebuilds the cache from the same keys that
			// collectDeviceInfo fills, skipping values for which n.a returns true. This lets the
			// comparison below match a freshly started process against the last saved report.
			if (deviceInfoCache == null) {
				HashMap<String,String> map1 = new HashMap<String,String>();
				SharedPreferences sharedPreferences2 = context
						.getSharedPreferences(strings[15], 0);
				String sdkTypeInfo = sharedPreferences2.getString(
						strings[6],
						null);

				String baseBandInfo = sharedPreferences2
						.getString(strings[8],
								null);

				String imei = sharedPreferences2.getString(
						strings[2],
						null);

				String macAddr = sharedPreferences2.getString(
						strings[3],
						null);

				String versionCode = sharedPreferences2.getString(
						strings[5],
						null);

				String versionName = sharedPreferences2.getString(
						strings[12],
						null);

				String osVersion = sharedPreferences2.getString(
						strings[4],
						null);

				String locale = sharedPreferences2.getString(
						strings[0],
						null);

				String time_zone = sharedPreferences2.getString(
						strings[1],
						null);

				String registrationId = sharedPreferences2
						.getString(strings[11],
								null);

				String model = sharedPreferences2
						.getString(strings[7],
								null);
				if (!n.a(sdkTypeInfo))
					map1.put(strings[6],
							sdkTypeInfo);

				if (!n.a(baseBandInfo))
					map1.put(strings[8],
							baseBandInfo);

				if (!n.a(imei))
					map1.put(strings[2],
							imei);

				if (!n.a(macAddr))
					map1.put(strings[3],
							macAddr);

				if (!n.a(versionCode))
					map1.put(strings[5],
							versionCode);

				if (!n.a(versionName))
					map1.put(strings[12],
							versionName);

				if (!n.a(osVersion))
					map1.put(strings[4],
							osVersion);

				if (!n.a(locale))
					map1.put(strings[0],
							locale);
				if (!n.a(time_zone))
					map1.put(strings[1],
							time_zone);

				if (!n.a(registrationId))
					map1.put(strings[11],
							registrationId);

				if (!n.a(model))
					map1.put(strings[7],
							model);

				deviceInfoCache = map1;
			}
			Map<String, String> map1 = deviceInfoCache;
			// Map equality compares every key and value, so a change in any one field, such as the
			// time zone going from 8 to 9, triggers a full save and send. An equal map skips
			// straight to the block at 602.
			if (map1 == null || map1.isEmpty() || !map.equals(map1)) {
				deviceInfoCache = map;
				saveProperties(context, map);
				try {
					JSONObject jsonObj = new JSONObject(map);
					jsonObj.put(strings[13],
							a.j());
					jsonObj.put(strings[16],
							strings[14]);
					i.a(context, jsonObj);
				} catch (JSONException jsonException) {
					jsonException.getMessage();

					f.e();
					// A JSON failure returns here, before the second send below.
					return;
				}
			}
			// This runs whether or not the map changed. The object from the api reporter gets the
			// full current map nested under strings[14] and is sent, then cn.jpush.android.api.i.b
			// is called; a null object skips both.
			JSONObject jsonObj = cn.jpush.android.api.i.a().c(context);
			if (jsonObj != null) {
				JSONObject jsonObj1 = new JSONObject(map);
				if (jsonObj1 != null && jsonObj1.length() > 0) {
					try {
						jsonObj.put(strings[14],
								jsonObj1);
					}
					catch (JSONException jsonException1) {
					}
				}
				i.a(context, jsonObj);
				cn.jpush.android.api.i.b(context);
			}
		}
	}

	/**
	 * Adds only values for which n.a returns false. If a step in the try throws, fields assigned
	 * before it are still added, while the rest stay null and are left out.
	 */
	private static Map<String, String> collectDeviceInfo(Context context) {
		Map<String, String> map;

		context.getPackageManager();
		context.getPackageName();
		map = new HashMap<String, String>();
		String sdkTypeInfo = null;
		String baseBandInfo = null;
		String imei = null;
		String macAddr = null;
		String versionCode = null;
		String versionName = null;
		String osVersion = null;
		String time_zone = null;
		String display = null;
		String model = null;
		String locale = null;
		try {
			sdkTypeInfo = d.c();
			baseBandInfo = d.a(context);
			imei = a.A();
			macAddr = a.z();
			versionCode = (new StringBuilder()).append(
					cn.jpush.android.e.i).toString();
			versionName = cn.jpush.android.e.j;
			// replaceAll treats strings[9] as a regular expression, not as literal text.
			versionName = versionName.replaceAll(strings[9], "");
			osVersion = new StringBuilder(String.valueOf(
					android.os.Build.VERSION.RELEASE)).toString();
			display = strings[10];
			model = android.os.Build.MODEL;

			locale = context.getResources().getConfiguration().locale
					.toString();
			// Integer division of the raw offset in milliseconds by 3,600,000 gives whole hours,
			// truncated toward zero: 28,800,000 gives 8 and -19,800,000 gives -5. All three
			// branches produce the same String.valueOf text.
			long l1 = TimeZone.getDefault().getRawOffset() / 0x36ee80L;
			if (l1 > 0L)
				time_zone = (new StringBuilder(String.valueOf(l1))).toString();
			else if (l1 < 0L)
				time_zone = (new StringBuilder(String.valueOf(l1))).toString();
			else
				time_zone = (new StringBuilder(String.valueOf(l1))).toString();
		} catch (Exception exception) {
			exception.getMessage();

			f.e();
		}

		if (!n.a(sdkTypeInfo))
			map.put(strings[6],
					sdkTypeInfo);

		if (!n.a(baseBandInfo))
			map.put(strings[8],
					baseBandInfo);

		if (!n.a(imei))
			map.put(strings[2],
					imei);

		if (!n.a(macAddr))
			map.put(strings[3],
					macAddr);

		if (!n.a(versionCode))
			map.put(strings[5],
					versionCode);

		if (!n.a(versionName))
			map.put(strings[12],
					versionName);

		if (!n.a(osVersion))
			map.put(strings[4],
					osVersion);

		if (!n.a(locale))
			map.put(strings[0],
					locale);

		if (!n.a(time_zone))
			map.put(strings[1],
					time_zone);

		// display is stored under strings[11], the same key getCachedRegistrationId reads, so
		// saveProperties writes it to that preference.
		if (!n.a(display))
			map.put(strings[11],
					display);

		if (!n.a(model))
			map.put(strings[7],
					model);

		return map;
	}
}
