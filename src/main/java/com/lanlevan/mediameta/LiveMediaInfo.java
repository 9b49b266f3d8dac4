package com.lanlevan.mediameta;

/**
 * 直播流的相机信息（设备、标定）
 */
public class LiveMediaInfo extends CameraMediaInfo {
}
