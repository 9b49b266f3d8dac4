/*
 * Classifies a path by its extension, ignoring case and surrounding whitespace: jpg maps to PIC,
 * mov or mp4 maps to VIDEO, and anything else, including null, maps to UNKNOW.
 */
package com.lanlevan.mediameta;

/**
 * 获取 媒体类型
 */
class MediaUtils {

    static MediaType getMediaType(String path){

        MediaType mediaType=MediaType.UNKNOW;

        if(path==null){
            return  mediaType;
        }
        String trim=path.trim();
        // With no dot, lastIndexOf gives -1 and the increment makes begin 0, so the whole trimmed
        // path is compared; a path that is just "mp4" gives VIDEO. A trailing dot returns UNKNOW
        // early.
        int begin=trim.lastIndexOf('.');
        if(begin==trim.length()-1){
            return  mediaType;
        }
        begin++;

        String des=trim.substring(begin,trim.length()).toLowerCase();
        if ("jpg".equalsIgnoreCase(des)) {

            mediaType = MediaType.PIC;

        } else if ("mov".equalsIgnoreCase(des) || "mp4".equalsIgnoreCase(des)) {

            mediaType = MediaType.VIDEO;

        }
         return mediaType;
    }
}
