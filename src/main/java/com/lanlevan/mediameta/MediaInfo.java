/*
 * Holds basic media metadata set by the native layer: a raw media type code plus width and height.
 * The type is mapped from the raw code on each call rather than read from the mediaType field.
 */
package com.lanlevan.mediameta;

public class MediaInfo {
    protected int _mediaType;//通过底层解析的媒体类型
    protected MediaType mediaType;//媒体类型
    protected int width;//图片、视频宽
    protected int height;//图片、视频高

    /**
     * 获取通过底层获取的媒体类型
     */
    public MediaType getMediaType() {
        MediaType mediaType;
        // Code 0 maps to PIC and 1 maps to VIDEO; 2 and every other code map to UNKNOW.
        switch (_mediaType) {
            case 0:
                mediaType = MediaType.PIC;
                break;
            case 1:
                mediaType = MediaType.VIDEO;
                break;
            case 2:
                mediaType = MediaType.UNKNOW;
                break;
            default:
                mediaType = MediaType.UNKNOW;
                break;
        }
        return mediaType;
    }


    /**
     * Package-private, so only classes in this package can read the height.
     */
    int getHeight() {
        return height;
    }
}
