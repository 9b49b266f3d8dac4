/*
 * Parses a two-lens string whose first character is 2. It reads the type, six values per lens and
 * the source size from the first 15 underscore-separated tokens. The remaining lens and image
 * fields are then filled with fixed constants rather than string data. The lenses are appended to
 * image.lenParam without clearing it, and rejected input returns false with no change to the
 * Image.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

/**
 * 自定义Insta360解析类
 */

public class Insta360Parse implements IDeviceParse {

	@Override
	public boolean parse(Image image, String infoData) throws ParseException {
		boolean result = false;
		if (infoData == null) {
			result = false;
		} else if (infoData.startsWith("2")) {
			String[] splitdata = null;
			//将原始信息进行分割
			if (infoData.contains("_")) {
				splitdata = infoData.split("_");
			}
			//如果没有分割结果或数组长度小于14，这说明这条信息无效,不进行解析
			if (splitdata == null || splitdata.length < 15) {
				result = false;
			} else {
				Log.i("Insta360Parse", "Insta360 infodata length smaller than 14");
				LenParam lenParam1 = new LenParam();
				LenParam lenParam2 = new LenParam();
				// Token layout is indexes 1–6 and 7–12 for the two lenses and 13–14 for the size,
				// so 15 tokens are required.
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

				// Degrees, lens coefficients and rz are constants, the same for every accepted
				// string.
				image.degree = 236;
				image.maskdegree = 192;

				lenParam1.a = 1.014f;
				lenParam2.a = 1.014f;

				lenParam1.b = -5.955f;
				lenParam2.b = -5.955f;

				lenParam1.c = 8.474f;
				lenParam2.c = 8.474f;

				lenParam1.d = 0.0183f;
				lenParam2.d = 0.0183f;

				lenParam1.e = 0.0007f;
				lenParam2.e = 0.0007f;


				image.lenParam.add(lenParam1);
				image.lenParam.add(lenParam2);
				image.rz = -90;

				result = true;
			}
		}
		return result;
	}
}
