/*
 * Reads a four-lens calibration string that begins with "f4_". It splits the string on underscores
 * and copies fourteen numeric tokens per lens into four new LenParam objects, then copies the
 * source width and height into the Image. The lenses are appended to image.lenParam in token
 * order, and existing entries are kept. A null, wrongly prefixed or short string only logs an
 * error and returns false, and nothing is written to the Image.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.util.PLMath;

import java.text.ParseException;

/**
 * 解析圆狗
 */
public class DetuF4Parse implements IDeviceParse {

    @Override
    public boolean parse(Image image, String infoData) throws ParseException {
        // Stays false on every rejection path; only the full-parse branch sets it to true.
        boolean result = false;

        if (infoData == null) {
            Log.e("DetuF4Parse", "detuF4 infodata is null");
        } else if (!infoData.startsWith("f4_")) {
            Log.e("DetuF4Parse", "detuF4 infodata is error");
        } else {//其次判断info_data是否有效

            //将原始信息进行分割
            String[] splitdata = infoData.split("_");
            //如果发现分割生成的数组长度小于59，这说明这条信息无效,不进行解析
            if (splitdata.length < 59) {
                // Reached when the split gives fewer than 59 tokens; nothing has been assigned
                // yet, so the Image is unchanged and false is returned.
                Log.e("DetuF4Parse", "detuF4 infodata length smaller than 59");

            } else {
                // Token 0 is the "f4" tag. Lens n uses indexes 1+14(n-1) through 14n, so lens 4
                // ends at 56 and the width and height sit at 57 and 58, which is why 59 tokens are
                // the minimum. String.split drops trailing empty strings, so trailing underscores
                // add no tokens.
                LenParam lenParam1 = new LenParam();

                // Each lens block reads three integer tokens first, then eleven float tokens, in
                // the same field order; the later blocks repeat this at offsets of 14.
                lenParam1.dr = PLMath.string2Int(splitdata[1]);
                lenParam1.centerx = PLMath.string2Int(splitdata[2]);
                lenParam1.centery = PLMath.string2Int(splitdata[3]);
                lenParam1.yaw = PLMath.string2Float(splitdata[4]);
                lenParam1.pitch = PLMath.string2Float(splitdata[5]);
                lenParam1.roll = PLMath.string2Float(splitdata[6]);
                lenParam1.lendegree = PLMath.string2Float(splitdata[7]);
                lenParam1.a = PLMath.string2Float(splitdata[8]);
                lenParam1.b = PLMath.string2Float(splitdata[9]);
                lenParam1.c = PLMath.string2Float(splitdata[10]);
                lenParam1.hd = PLMath.string2Float(splitdata[11]);
                lenParam1.ve = PLMath.string2Float(splitdata[12]);
                lenParam1.sg = PLMath.string2Float(splitdata[13]);
                lenParam1.st = PLMath.string2Float(splitdata[14]);

                // Second lens: indexes 15 to 28.
                LenParam lenParam2 = new LenParam();

                lenParam2.dr = PLMath.string2Int(splitdata[15]);
                lenParam2.centerx = PLMath.string2Int(splitdata[16]);
                lenParam2.centery = PLMath.string2Int(splitdata[17]);
                lenParam2.yaw = PLMath.string2Float(splitdata[18]);
                lenParam2.pitch = PLMath.string2Float(splitdata[19]);
                lenParam2.roll = PLMath.string2Float(splitdata[20]);
                lenParam2.lendegree = PLMath.string2Float(splitdata[21]);
                lenParam2.a = PLMath.string2Float(splitdata[22]);
                lenParam2.b = PLMath.string2Float(splitdata[23]);
                lenParam2.c = PLMath.string2Float(splitdata[24]);
                lenParam2.hd = PLMath.string2Float(splitdata[25]);
                lenParam2.ve = PLMath.string2Float(splitdata[26]);
                lenParam2.sg = PLMath.string2Float(splitdata[27]);
                lenParam2.st = PLMath.string2Float(splitdata[28]);

                // Third lens: indexes 29 to 42.
                LenParam lenParam3 = new LenParam();

                lenParam3.dr = PLMath.string2Int(splitdata[29]);
                lenParam3.centerx = PLMath.string2Int(splitdata[30]);
                lenParam3.centery = PLMath.string2Int(splitdata[31]);
                lenParam3.yaw = PLMath.string2Float(splitdata[32]);
                lenParam3.pitch = PLMath.string2Float(splitdata[33]);
                lenParam3.roll = PLMath.string2Float(splitdata[34]);
                lenParam3.lendegree = PLMath.string2Float(splitdata[35]);
                lenParam3.a = PLMath.string2Float(splitdata[36]);
                lenParam3.b = PLMath.string2Float(splitdata[37]);
                lenParam3.c = PLMath.string2Float(splitdata[38]);
                lenParam3.hd = PLMath.string2Float(splitdata[39]);
                lenParam3.ve = PLMath.string2Float(splitdata[40]);
                lenParam3.sg = PLMath.string2Float(splitdata[41]);
                lenParam3.st = PLMath.string2Float(splitdata[42]);

                // Fourth lens: indexes 43 to 56.
                LenParam lenParam4 = new LenParam();

                lenParam4.dr = PLMath.string2Int(splitdata[43]);
                lenParam4.centerx = PLMath.string2Int(splitdata[44]);
                lenParam4.centery = PLMath.string2Int(splitdata[45]);
                lenParam4.yaw = PLMath.string2Float(splitdata[46]);
                lenParam4.pitch = PLMath.string2Float(splitdata[47]);
                lenParam4.roll = PLMath.string2Float(splitdata[48]);
                lenParam4.lendegree = PLMath.string2Float(splitdata[49]);
                lenParam4.a = PLMath.string2Float(splitdata[50]);
                lenParam4.b = PLMath.string2Float(splitdata[51]);
                lenParam4.c = PLMath.string2Float(splitdata[52]);
                lenParam4.hd = PLMath.string2Float(splitdata[53]);
                lenParam4.ve = PLMath.string2Float(splitdata[54]);
                lenParam4.sg = PLMath.string2Float(splitdata[55]);
                lenParam4.st = PLMath.string2Float(splitdata[56]);

                // The last two required tokens, 57 and 58, give the source image size.
                image.originwidth = PLMath.string2Int(splitdata[57]);
                image.originheight = PLMath.string2Int(splitdata[58]);

                // Lenses are added only after every token has been read, in lens 1 to 4 order.
                // Calling parse twice on one Image leaves eight entries, because the list is never
                // cleared here.
                image.lenParam.add(lenParam1);
                image.lenParam.add(lenParam2);
                image.lenParam.add(lenParam3);
                image.lenParam.add(lenParam4);

                Log.i("DetuF4Parse", "detuF4 info_data parse success");
                result = true;
            }
        }
        return result;
    }
}
