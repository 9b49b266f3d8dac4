/*
 * Holds camera metadata filled in from the native layer: a raw numeric camera id, calibration text
 * and a serial number. The raw id is mapped to a CameraId value on each call, and the player
 * device code is in turn derived from that value. String getters trim whitespace but keep null as
 * null.
 */
package com.lanlevan.mediameta;

public class CameraMediaInfo extends MediaInfo {

    //通过底层解析的 cameraId
    protected int _cameraId;
    protected String calibration;
    protected String serialNumber;

    /**
     * 获取通过底层获取的cameraId
     */
    public CameraId getCameraId() {
        // Known codes fall in four groups: 0–2, 10–15, 100–101 and 200–202. Any code not listed,
        // including a negative one, maps to UnKnow, the same as 0.
        CameraId cameraId;
        switch (_cameraId) {
            case 0:
                cameraId = CameraId.UnKnow;
                break;
            case 1:
                cameraId = CameraId.Sphere800;
                break;
            case 2:
                cameraId = CameraId.SphereS;
                break;
            case 10:
                cameraId = CameraId.Twin_01;
                break;
            case 11:
                cameraId = CameraId.Twin_02;
                break;
            case 12:
                cameraId = CameraId.Twin_03;
                break;
            case 13:
                cameraId = CameraId.Liveman_D1;
                break;
            case 14:
                cameraId = CameraId.Dragon;
                break;
            case 15:
                cameraId = CameraId.NIX;
                break;
            case 100:
                cameraId = CameraId.F4;
                break;
            case 101:
                cameraId = CameraId.F4_Pro;
                break;
            case 200:
                cameraId = CameraId.OneFishEye;
                break;
            case 201:
                cameraId = CameraId.TwoFishEye;
                break;
            case 202:
                cameraId = CameraId.FourFishEye;
                break;
            default:
                cameraId = CameraId.UnKnow;
                break;
        }
        return cameraId;
    }

    /**
     * 获取标定参数
     */
    public String getCalibration() {
        // Trimming keeps null distinct from blank; for example "  abc\n" becomes "abc", while null
        // stays null.
        return calibration == null ? null : calibration.trim();
    }

    public String getSerialNumber() {
        return serialNumber == null ? null : serialNumber.trim();
    }


    public String getPlayerDevive() {
        // Derived from getCameraId. For example, raw id 13 becomes Liveman_D1 and then "2002", and
        // raw id 200 becomes OneFishEye and then "11". F4, F4_Pro, FourFishEye and UnKnow have no
        // case, so they keep "0".
        String playerDevive = "0";
        switch (getCameraId()) {
            case Dragon:
            case NIX:
            case Twin_01:
            case Twin_02:
            case Twin_03:
            case Liveman_D1:
            case TwoFishEye:
                playerDevive = "2002";
                break;
            case Sphere800:
            case SphereS:
            case OneFishEye:
                playerDevive = "11";
                break;
        }
        return playerDevive;
    }
}
