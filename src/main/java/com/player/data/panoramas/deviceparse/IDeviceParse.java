/*
 * Single method that applies device info text to an Image, returns a boolean and may throw
 * ParseException.
 */
package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;

import java.text.ParseException;

/**
 * 设备标定信息解析
 */
public interface IDeviceParse {
    boolean parse(Image image, String infoData) throws ParseException;
}
