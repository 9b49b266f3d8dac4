/*
 * Holds one panorama image's settings and lens calibration, and picks the sphere renderer used to
 * draw it. The filter methods first pass the biaoding string to Parser, which hands this object to
 * a device-specific parse class that may fill lenParam and other fields. A switch on device then
 * adds, measures or rescales lenParam entries. getGLSphereModel later reads device, degree,
 * lenParam and rectdata to choose a SphereRenderer subclass. The device methods append to lenParam
 * rather than clearing it, so calling a filter twice leaves extra entries.
 */
package com.player.data.panoramas;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.player.data.panoramas.deviceparse.DetuF4Parse;
import com.player.data.panoramas.deviceparse.DetuSpheresParse;
import com.player.data.panoramas.deviceparse.DetuTwinsParse;
import com.player.data.panoramas.deviceparse.Insta360Parse;
import com.player.render.CircleSphereModel;
import com.player.render.DualFisheyeRenderer;
import com.player.render.F4SphereModel;
import com.player.render.Sphere2005Model;
import com.player.render.SphereRenderer;
import com.player.render.StandardSphere;
import com.player.render.TiledSphere;
import com.player.util.DLog;
import com.player.util.GLDeviceImageInfo;
import com.player.util.structs.CircleStruct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class Image {

    private static final String TAG = Image.class.getSimpleName();

    public String url;
    public String type;
    /**
     * Theta setup sets this to 186.6; otherwise it keeps 0 unless a parser changes it.
     */
    public float maskdegree = 0.0f;
    public float gamma = 1.776F;
    public int device;
    /**
     * Any value above zero makes getGLSphereModel choose CircleSphereModel, unless an earlier
     * branch applies; sphere360device treats zero as unset.
     */
    public float degree;
    /**
     * A non-empty value selects TiledSphere only when device, degree and lenParam have not already
     * chosen another renderer.
     */
    public String rectdata;
    public String biaoding;
    public String devicename;
    public PointF texturerange = new PointF(1.0f, 1.0f);
    public boolean ismanual_cut_3d = false;
    public int manual_cutline_3d = 0;
    public boolean is_hardware = true;
    /**
     * One entry per lens, with entry 0 read first; a second entry with centerx above zero makes
     * getGLSphereModel pick DualFisheyeRenderer.
     */
    public List<LenParam> lenParam = new ArrayList<LenParam>();

    public int width = 0;
    public int height = 0;
    /**
     * For devices 1 and 11, both origin sizes at zero means no calibration yet. Otherwise lenParam
     * is taken to be in originwidth pixels and is scaled to the current width.
     */
    public int originwidth = 0;
    public int originheight = 0;
    public int label = 0;
    public float rx = 0.0f;
    public float ry = 0.0f;
    public float rz = 0.0f;
    public int panow = 0;
    public int panoh = 0;
    /**
     * Scaled from a 4032-pixel-wide reference: width 4032 gives 160, and width 2016 gives 80.
     */
    public int public_errand = 100;
    /**
     * Finds the lens circle in a bitmap for devices 1, 11 and 360.
     */
    GLDeviceImageInfo glImageInfo = new GLDeviceImageInfo();

    public static final int DEVICE_SPHERE360 = 360;

    public void sphere360device() {
        // Zero counts as unset, so a degree already set by the caller is kept.
        if (this.degree == 0) {
            this.degree = 180;
        }
        LenParam lenParam2 = new LenParam();
        // Half the width minus a 50-pixel margin scaled by width/4032, truncated to int. For
        // example, width 4032 gives 2016 - 50 = 1966, and width 2016 gives 1008 - 25 = 983.
        lenParam2.dr = (int) (this.width / 2 - 1.0f * this.width / 4032 * 50);
        lenParam2.centerx = this.width / 2;
        lenParam2.centery = this.height / 2;
        this.lenParam.add(lenParam2);
        public_errand = (int) (this.width / 4032.0f * 160);
    }

    public void sphere800device() {

        this.degree = 236;
        LenParam lenParam2 = new LenParam();
        // Recording the current size as the origin means later calls take the rescale branch of
        // the filter methods instead of calling this again.
        this.originheight = this.height;
        this.originwidth = this.width;
        // The radius comes from the height but the margin from the width. For example, 4032x3024
        // gives 1512 - 50 = 1462.
        lenParam2.dr = (int) (this.height / 2 - 1.0f * this.width / 4032 * 50);
        lenParam2.centerx = this.width / 2;
        lenParam2.centery = this.height / 2;
        this.lenParam.add(lenParam2);
        public_errand = (int) (this.width / 4032.0f * 160);
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    /**
     * Does nothing when device is 0. Otherwise it parses biaoding first, so the device cases below
     * can build on entries the parser added.
     */
    public void deviveFilterWithBitmap(Bitmap mBitmap) {
        if (device != 0) {
            Parser(this.biaoding);
            LenParam lenParam2;
            switch (device) {
                case 1:
                case 11:
                    // A default circle from sphere800device is then replaced by the circle
                    // measured in the bitmap.
                    if (this.originheight == 0 && this.originwidth == 0) {
                        sphere800device();
                        CircleStruct param3 = glImageInfo.getDeviceImageInfo(mBitmap, this);
                        this.lenParam.get(0).centerx = (int) param3.cx;
                        this.lenParam.get(0).centery = (int) param3.cy;
                        this.lenParam.get(0).dr = (int) param3.dr;
                    } else {
                        // A single ratio from the widths scales x, y and radius alike. For
                        // example, originwidth 4032 and width 2016 give 0.5, so centerx 2016
                        // becomes 1008. lenParam must already hold an entry, or get(0) throws
                        // IndexOutOfBoundsException.
                        float resolutionRatio = 1.0f * this.width / this.originwidth;
                        this.lenParam.get(0).centerx = (int) (this.lenParam.get(0).centerx * resolutionRatio);
                        this.lenParam.get(0).centery = (int) (this.lenParam.get(0).centery * resolutionRatio);
                        this.lenParam.get(0).dr = (int) (this.lenParam.get(0).dr * resolutionRatio);
                    }
                    break;
                case 2002:
                    shpereDetutwinsdevice();
                    break;
                case 2003:
                    shpereThetasdevice(mBitmap);
                    break;
                case 2004:
                    shpereInsta360device();
                    break;
                case DEVICE_SPHERE360:
                    sphere360device();
                    // The defaults set by sphere360device keep its degree and public_errand, but
                    // the circle is overwritten by the bitmap measurement.
                    CircleStruct param2 = glImageInfo.getDeviceImageInfo(mBitmap, this);
                    this.lenParam.get(0).centerx = (int) param2.cx;
                    this.lenParam.get(0).centery = (int) param2.cy;
                    this.lenParam.get(0).dr = (int) param2.dr;
                    break;
                default:
                    // Unknown devices get a circle centred in the image with radius half the
                    // height. For example, 1920x960 gives centre (960, 480) and dr 480.
                    lenParam2 = new LenParam();
                    lenParam2.dr = this.height / 2;
                    lenParam2.centerx = this.width / 2;
                    lenParam2.centery = this.height / 2;
                    this.lenParam.add(lenParam2);
                    break;
            }
            // Only the size of lenParam is checked here, not whether Parser succeeded.
            if (lenParam.size() > 0) {
                DLog.i(TAG, "获取标定数据成功  !!!");
                DLog.i(TAG, "标定数结果:" + lenParam.get(0).toString());
            } else {
                DLog.i(TAG, "自动找圆失败  !!!");
            }
        }
    }

    /**
     * Works like deviveFilterWithBitmap but takes an already measured circle. There is no
     * device-zero check, so device 0 reaches the default case and gains a centred circle. Device
     * 2003 uses the current width, not a bitmap size.
     */
    public void deviveFilterWithCircleStruct(CircleStruct param) {
        LenParam lenParam2;
        Parser(this.biaoding);
        switch (device) {
            case 1:
            case 11:
                if (this.originheight == 0 && this.originwidth == 0) {
                    sphere800device();
                    this.lenParam.get(0).centerx = (int) param.cx;
                    this.lenParam.get(0).centery = (int) param.cy;
                    this.lenParam.get(0).dr = (int) param.dr;
                } else {
                    float resolutionRatio = 1.0f * this.width / this.originwidth;
                    this.lenParam.get(0).centerx = (int) (this.lenParam.get(0).centerx * resolutionRatio);
                    this.lenParam.get(0).centery = (int) (this.lenParam.get(0).centery * resolutionRatio);
                    this.lenParam.get(0).dr = (int) (this.lenParam.get(0).dr * resolutionRatio);
                }
                break;
            case 2002:
                shpereDetutwinsdevice();
                break;
            case 2003:
                shpereThetasdevice();
                break;
            case DEVICE_SPHERE360:
                sphere360device();
                this.lenParam.get(0).centerx = (int) param.cx;
                this.lenParam.get(0).centery = (int) param.cy;
                this.lenParam.get(0).dr = (int) param.dr;
                break;
            case 2004:
                shpereInsta360device();
                break;
            default:
                lenParam2 = new LenParam();
                lenParam2.dr = this.height / 2;
                lenParam2.centerx = this.width / 2;
                lenParam2.centery = this.height / 2;
                this.lenParam.add(lenParam2);
                break;
        }
    }

    /**
     * Two lenses with fixed angles. Centres, radii and pano size are set only for widths 1920,
     * 1280 and 32; other widths leave those fields as LenParam and the object already hold them.
     */
    public void shpereThetasdevice() {
        devicename = "thetas";
        LenParam lenParam1 = new LenParam();
        LenParam lenParam2 = new LenParam();
        this.rz = -90;
        this.originwidth = this.width;
        this.originheight = this.height;
        this.degree = 188.6F;
        this.maskdegree = 186.6F;

        lenParam1.yaw = -180;
        lenParam1.pitch = 89.3F;
        lenParam1.roll = 90.898F;

        lenParam2.yaw = 0.2F;
        lenParam2.pitch = -85.2F;
        lenParam2.roll = -90.688F;

        // Each known width has its own hand-set circles. The second lens centre sits in the right
        // half, and the pano size is set alongside.
        if (this.width == 1920) {

            lenParam1.centerx = 471;
            lenParam1.centery = 480;
            lenParam1.dr = 445;

            lenParam2.centerx = 1449;
            lenParam2.centery = 477;
            lenParam2.dr = 445;
            this.panoh = 960;
            this.panow = 1920;
        } else if (this.width == 1280) {

            lenParam1.centerx = 314;
            lenParam1.centery = 320;
            lenParam1.dr = 297;

            lenParam2.centerx = 967;
            lenParam2.centery = 318;
            lenParam2.dr = 297;
            this.panoh = 640;
            this.panow = 1280;
        } else if (this.width == 32) {

            lenParam1.centerx = 16;
            lenParam1.centery = 16;
            lenParam1.dr = 15;

            lenParam2.centerx = 48;
            lenParam2.centery = 16;
            lenParam2.dr = 15;
            this.panoh = 32;
            this.panow = 64;
        }

        this.lenParam.add(lenParam1);
        this.lenParam.add(lenParam2);
    }
    /**
     * Reads the size from the bitmap first, so the width table below matches the actual pixels,
     * and origin sizes are set to that size.
     */
    public void shpereThetasdevice(Bitmap mBitmap) {
        devicename = "thetas";
        LenParam lenParam1 = new LenParam();
        LenParam lenParam2 = new LenParam();
        this.rz = -90;
        this.width = mBitmap.getWidth();
        this.height = mBitmap.getHeight();
        this.originwidth = this.width;
        this.originheight = this.height;
        this.degree = 188.6F;
        this.maskdegree = 186.6F;

        lenParam1.yaw = -180;
        lenParam1.pitch = 89.3F;
        lenParam1.roll = 90.898F;

        lenParam2.yaw = 0.2F;
        lenParam2.pitch = -85.2F;
        lenParam2.roll = -90.688F;

        if (this.width == 1920) {

            lenParam1.centerx = 471;
            lenParam1.centery = 480;
            lenParam1.dr = 445;

            lenParam2.centerx = 1449;
            lenParam2.centery = 477;
            lenParam2.dr = 445;
            this.panoh = 960;
            this.panow = 1920;
        } else if (this.width == 1280) {

            lenParam1.centerx = 314;
            lenParam1.centery = 320;
            lenParam1.dr = 297;

            lenParam2.centerx = 967;
            lenParam2.centery = 318;
            lenParam2.dr = 297;
            this.panoh = 640;
            this.panow = 1280;
        } else if (this.width == 32) {

            lenParam1.centerx = 16;
            lenParam1.centery = 16;
            lenParam1.dr = 15;

            lenParam2.centerx = 48;
            lenParam2.centery = 16;
            lenParam2.dr = 15;
            this.panoh = 32;
            this.panow = 64;
        }

        this.lenParam.add(lenParam1);
        this.lenParam.add(lenParam2);
    }

    /**
     * Adjusts the angles that Insta360Parse filled in during Parser. With fewer than two entries
     * it returns and leaves them unchanged. Each call adds the offsets again.
     */
    public void shpereInsta360device() {
        devicename = "insta360";
        if (lenParam.size() < 2) {
            return;
        }
        lenParam.get(0).yaw += 180;
        lenParam.get(0).roll -= 90;
        lenParam.get(1).roll -= 90;
        lenParam.get(0).pitch += 90;
        lenParam.get(1).pitch -= 90;

    }

    /**
     * Sets only the name; lens data for this device comes from DetuTwinsParse in Parser.
     */
    public void shpereDetutwinsdevice() {
        devicename = "detutwins";

    }

    /**
     * The order of the tests matters. 4001 and 2005 are checked before the over-2000 rule, since
     * both exceed 2000. The dual-fisheye test comes before degree, so device 2002 with degree
     * above zero still gets DualFisheyeRenderer.
     */
    public SphereRenderer getGLSphereModel() {
        SphereRenderer res;
        if (device == 4001)
            res = new F4SphereModel();
        else if (device == 2005)
            res = new Sphere2005Model();
        else if (device > 2000 || (lenParam.size() > 1 && lenParam.get(1).centerx > 0))
            res = new DualFisheyeRenderer();
        else if (degree > 0 || (device == 1 || device == 11 || device == DEVICE_SPHERE360))
            res = new CircleSphereModel();
        else if (rectdata != null && !rectdata.equals(""))
            res = new TiledSphere();
        else
            res = new StandardSphere();
        return res;
    }

    /**
     * Devices without a case here, such as 0, 360 and 2003, leave parseState false and log a
     * failure. A ParseException also yields false. Success is logged only when the parser returned
     * true and lenParam has an entry.
     */
    public boolean Parser(String strDate) {
        boolean parseState = false;
        try {
            switch (device) {

                case 1:
                case 11:
                    parseState = (new DetuSpheresParse()).parse(this, strDate);
                    break;
                case 2002:
                    parseState = (new DetuTwinsParse()).parse(this, strDate);
                    break;
                case 2004:
                    parseState = (new Insta360Parse()).parse(this, strDate);
                    break;
                case 4001:
                    parseState = (new DetuF4Parse()).parse(this, strDate);
                    break;
            }
        } catch (ParseException e) {
            parseState = false;
            DLog.e("Image", "标注数据为空 或 不是 纯 数字");
            DLog.e("Image", e);
        }

        if (parseState && lenParam.size() > 0) {
            DLog.i(TAG, "获取标定数据成功  !!!");
            DLog.i(TAG, "标定数结果:" + lenParam.get(0).toString());
        } else {
            DLog.i(TAG, "获取标定数据失败  !!!");
        }
        return parseState;
    }

    @Override
    public String toString() {

        // Lists the scalar fields one per line; lenParam is appended below.
        String res = "\n  image:\n" +
                "  url = " + url + "\n" +
                "  type = " + type + "\n" +
                "  biaoding = " + biaoding + "\n" +
                "  degree = " + degree + "\n" +
                "  maskdegree = " + maskdegree + "\n" +
                "  device = " + device + "\n" +
                "  rectdata = " + rectdata + "\n" +
                "  width = " + width + "\n" +
                "  height = " + height + "\n" +
                "  originwidth = " + originwidth + "\n" +
                "  originheight = " + originheight + "\n" +
                "  label = " + label + "\n" +
                "  rx = " + rx + "\n" +
                "  ry = " + ry + "\n" +
                "  rz = " + rz + "\n" +
                "  panow = " + panow + "\n" +
                "  panoh = " + panoh;

        // An empty list prints the text null; otherwise each entry's own toString follows
        // directly, with no separator.
        StringBuilder builder = new StringBuilder(res).append("\n lenParam = ").append(lenParam.isEmpty() ? "null" : "");
        for (LenParam item : lenParam) {
            builder.append(item.toString());
        }
        return builder.toString();
    }
}
