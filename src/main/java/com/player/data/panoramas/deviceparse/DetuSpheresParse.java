/*
 * Parses a single-lens info string that starts with "5_" into one LenParam, plus the Image's
 * source size and degree. That lens is appended to image.lenParam, and earlier entries are kept. A
 * null, wrongly prefixed or short string only logs and returns false.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

/**
 * 解析小魚 拼接后信息的解析
 */
public class DetuSpheresParse implements IDeviceParse {

    @Override
    public boolean parse(Image image, String infoData) throws ParseException {
        boolean result = false;
        LenParam lenParam1 = new LenParam();
        if (infoData == null) {
            Log.e("DetuSpheresParse", "Sphere800s infodata is null");
        } else if (!infoData.startsWith("5_")) {
            Log.e("DetuSpheresParse", "Sphere800s infodata is error");
        } else {
            //将原始信息进行分割
            String[] splitdata = infoData.split("_");
            //如果发现分割生成的数组长度小于10，这说明这条信息无效,不进行解析
            if (splitdata.length < 10) {
                Log.i("DetuSpheresParse", "Sphere800s infodata length smaller than 10");

            } else {
                // Tokens are read in string order: indexes 1–3 go to the lens, 4–5 to the image
                // size, 6 to image.degree, and 7–9 back to the lens. Index 9 is the last one read,
                // hence the minimum of 10 tokens.
                lenParam1.dr = PLMath.string2Int(splitdata[1]);
                lenParam1.centerx = PLMath.string2Int(splitdata[2]);
                lenParam1.centery = PLMath.string2Int(splitdata[3]);

                image.originwidth = PLMath.string2Int(splitdata[4]);
                image.originheight = PLMath.string2Int(splitdata[5]);
                image.degree = PLMath.string2Float(splitdata[6]);

                lenParam1.a = PLMath.string2Float(splitdata[7]);
                lenParam1.b = PLMath.string2Float(splitdata[8]);
                lenParam1.c = PLMath.string2Float(splitdata[9]);
                // The lens is added only after all its fields are set, so a rejected string never
                // adds a lens.
                image.lenParam.add(lenParam1);
                Log.i("DetuSpheresParse", "Sphere800 info_data parse success,LenParam: " + lenParam1.toString());
                result = true;
            }
        }
        return result;
    }
}
