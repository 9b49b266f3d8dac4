/*
 * Stand-in for the native media library (ffmpeg based, camera calibration reader) that the app
 * reaches through JNI; the .so can't be had. What Android itself can do is done here in Java
 * (media type and size, video frames through MediaMetadataRetriever); where only the native
 * library could know (camera id, calibration, live stream metadata, ffmpeg, writing MP4 metadata)
 * it answers "no data" / failure.
 */
package com.lanlevan.mediameta;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

class MediaMetaJni {

    static CameraMediaInfo getCameraMediaInfo(String path) {
        if (path == null) {
            return null;
        }
        MediaType type = MediaUtils.getMediaType(path);
        CameraMediaInfo info = new CameraMediaInfo();
        info._cameraId = 0;
        if (type == MediaType.PIC) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            info._mediaType = 0;
            info.width = options.outWidth;
            info.height = options.outHeight;
        } else if (type == MediaType.VIDEO) {
            info._mediaType = 1;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                return null;
            } finally {
                release(retriever);
            }
        } else {
            info._mediaType = 2;
        }
        info.mediaType = info.getMediaType();
        return info;
    }

    static LiveMediaInfo getLiveMetaInfo(String url, long utcTimes) {
        // the live stream's camera data is read by the native demuxer only
        return null;
    }

    static Bitmap getVideoThumbBitmap(String path, int outWidth, int outHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return scale(retriever.getFrameAtTime(), outWidth, outHeight);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    static Bitmap getVideoThumbBitmapByFileDiscriptor(int fd, int outWidth, int outHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        ParcelFileDescriptor pfd = null;
        try {
            pfd = ParcelFileDescriptor.fromFd(fd);
            FileDescriptor fileDescriptor = pfd.getFileDescriptor();
            retriever.setDataSource(fileDescriptor);
            return scale(retriever.getFrameAtTime(), outWidth, outHeight);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            release(retriever);
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static int ffmpegCmd(String cmd) {
        // no ffmpeg here: the command fails
        return -1;
    }

    static boolean setVideoMetaData(String src, String dst, String[] keys, String[] values) {
        // Android can't write MP4 metadata: nothing written
        return false;
    }

    private static Bitmap scale(Bitmap frame, int outWidth, int outHeight) {
        if (frame == null || outWidth <= 0 || outHeight <= 0) {
            return frame;
        }
        return ThumbnailUtils.extractThumbnail(frame, outWidth, outHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
