/*
 * Parses a two-lens info string whose first token is 2, 3, 4 or 6; that leading digit selects both
 * the minimum token count and how tokens from index 15 onward are used. The first 15 tokens share
 * one layout: the type, then six values for each lens at indexes 1–6 and 7–12, then the source
 * width and height. A successful parse clears image.lenParam and leaves only the two new lenses in
 * it. Null input or any other prefix logs an error and returns false.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

/**
 * 解析星芒 拼接后信息的解析
 */

public class DetuTwinsParse implements IDeviceParse {

	@Override
	public boolean parse(Image image, String infoData) throws ParseException {
		boolean result = false;
		if (infoData == null) {
			Log.e("DetuTwinsParse", "detutwins infodata is null");
		} else if (infoData.startsWith("2_") || infoData.startsWith("3_") || infoData.startsWith("4_") || infoData.startsWith("6_")) {

			//将原始信息进行分割
			String[] splitdata = infoData.split("_");
			//如果发现分割生成的数组长度小于18，这说明这条信息无效,不进行解析
			if (splitdata.length < (infoData.startsWith("6_") ? 27 : infoData.startsWith("4_") ? 18 : 19)) {
				// Each minimum follows the highest index that type reads. Type 6 reads up to 26,
				// so it needs 27 tokens. Type 4 reads up to 17 through the switch, so it needs 18.
				// Types 2 and 3 read up to 18, so they need 19.
				Log.i("DetuTwinsParse", "detutwins infodata length smaller than 18");
			} else {
				// Token 0 is parsed as a float and truncated to int for this check, while
				// image.label below parses the same token as an int.
				int type = (int) PLMath.string2Float(splitdata[0]);
				if (type >= 2) {
					// Empties the list before adding, so repeated parses on one Image replace the
					// lenses instead of accumulating them.
					image.lenParam.removeAll(image.lenParam);

					LenParam lenParam1 = new LenParam();
					LenParam lenParam2 = new LenParam();
					image.label = PLMath.string2Int(splitdata[0]);

					lenParam1.dr = PLMath.string2Int(splitdata[1]);
					lenParam1.centerx = PLMath.string2Int(splitdata[2]);
					lenParam1.centery = PLMath.string2Int(splitdata[3]);
					lenParam1.yaw = PLMath.string2Float(splitdata[4]);
					lenParam1.pitch = PLMath.string2Float(splitdata[5]);
					lenParam1.roll = PLMath.string2Float(splitdata[6]);

					lenParam2.dr = PLMath.string2Int(splitdata[7]);
					lenParam2.centerx = PLMath.string2Int(splitdata[8]);
					lenParam2.centery = PLMath.string2Int(splitdata[9]);
					lenParam2.yaw = PLMath.string2Float(splitdata[10]);
					lenParam2.pitch = PLMath.string2Float(splitdata[11]);
					lenParam2.roll = PLMath.string2Float(splitdata[12]);

					image.originwidth = PLMath.string2Int(splitdata[13]);
					image.originheight = PLMath.string2Int(splitdata[14]);

					// Type 4 reads the degree and mask degree at 15–16. Type 6 reads shared
					// values, per-lens coefficients and degrees at 15–26. Types 2 and 3 read the
					// pano size at 15–16 and the degrees at 17–18.
					if (image.label == 4) {
						image.degree = PLMath.string2Float(splitdata[15]);
						image.maskdegree = PLMath.string2Float(splitdata[16]);

					} else if (image.label == 6) {
						// Chained assignment gives both lenses the same parsed value for these
						// four fields, from tokens 15 to 18.
						lenParam2.hd = lenParam1.hd = PLMath.string2Float(splitdata[15]);
						lenParam2.ve = lenParam1.ve = PLMath.string2Float(splitdata[16]);
						lenParam2.sg = lenParam1.sg = PLMath.string2Float(splitdata[17]);
						lenParam2.st = lenParam1.st = PLMath.string2Float(splitdata[18]);

						lenParam1.a = PLMath.string2Float(splitdata[19]);
						lenParam1.b = PLMath.string2Float(splitdata[20]);
						lenParam1.c = PLMath.string2Float(splitdata[21]);

						lenParam2.a = PLMath.string2Float(splitdata[22]);
						lenParam2.b = PLMath.string2Float(splitdata[23]);
						lenParam2.c = PLMath.string2Float(splitdata[24]);

						image.degree = PLMath.string2Float(splitdata[25]);
						image.maskdegree = PLMath.string2Float(splitdata[26]);
					} else {
						image.panow = PLMath.string2Int(splitdata[15]);
						image.panoh = PLMath.string2Int(splitdata[16]);
						image.degree = PLMath.string2Float(splitdata[17]);
						image.maskdegree = PLMath.string2Float(splitdata[18]);
					}

					// Runs after the token reads. For type 2, fixed constants are set on both
					// lenses regardless of the string. For type 4, token 17 is copied into field c
					// of both lenses, overriding nothing read earlier. Types 3 and 6 keep what the
					// branch above set.
					switch (image.label) {
						case 2:
							lenParam1.a = 1.014f;
							lenParam2.a = 1.014f;

							lenParam1.b = -7.455f;
							lenParam2.b = -7.455f;

							lenParam1.c = 8.474f;
							lenParam2.c = 8.474f;

							lenParam1.d = 0.0183f;
							lenParam2.d = 0.0183f;

							lenParam1.e = 0.0007f;
							lenParam2.e = 0.0007f;
							break;
						case 4:
							lenParam1.c = PLMath.string2Float(splitdata[17]);
							lenParam2.c = lenParam1.c;
							break;
						default:
							break;
					}

					// Lens 1 is always first in the list, matching its tokens at indexes 1–6.
					image.lenParam.add(lenParam1);
					image.lenParam.add(lenParam2);

					Log.i("DetuTwinsParse", "detutwins info_data parse success");
					result = true;
				}
			}
		} else {
			Log.e("DetuTwinsParse", "detutwins infodata is error");
		}
		return result;
	}
}
