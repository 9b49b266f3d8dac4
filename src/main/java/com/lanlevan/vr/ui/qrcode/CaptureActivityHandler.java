/*
 * Runs the scan loop between the main thread and a dedicated decode thread. The constructor starts
 * preview and requests one frame, and the decode thread rotates and decodes it, then posts success
 * or failure back. A failure requests the next frame, so frames are requested one at a time. The
 * scanning flag keeps restartPreviewAndDecode from requesting while a frame is pending.
 * quitSynchronously must be called when the screen goes away, to stop the camera and end the
 * thread.
 */
package com.lanlevan.vr.ui.qrcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zbar.lib.camera.CameraManager;

/**
 * 扫描页的消息处理: 开启预览, 把预览帧交给解码线程(zxing)识别扫描框内的二维码,
 * 识别成功交给 ActivityCapture.handleDecode, 失败则取下一帧; 消息 1 重新开始扫描
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MESSAGE_RESTART_PREVIEW = 1;
    private static final int MESSAGE_DECODE_SUCCEEDED = 2;
    private static final int MESSAGE_DECODE_FAILED = 3;
    private static final int MESSAGE_DECODE = 10;
    private static final int MESSAGE_QUIT = 11;

    private final ActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * True from a frame request until a result comes back; false after success or quit, which is
     * when MESSAGE_RESTART_PREVIEW may start a new scan.
     */
    private boolean scanning;

    public CaptureActivityHandler(ActivityCapture activity) {
        // Bound to the main looper so results and handleDecode run on the UI thread, whatever
        // thread constructs it.
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        // Expects the frame bytes in obj and its width and height in arg1 and arg2.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MESSAGE_QUIT) {
                    // Quitting its own looper ends the decode thread, which quitSynchronously
                    // waits for.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MESSAGE_DECODE_SUCCEEDED:
                // Cleared so a later restart message can request frames again; no frame is
                // requested here, so scanning stays paused until then.
                scanning = false;
                activity.handleDecode((String) message.obj);
                break;
            case MESSAGE_DECODE_FAILED:
                scanning = true;
                CameraManager.get().requestPreviewFrame(decodeHandler, MESSAGE_DECODE);
                break;
        }
    }

    public void quitSynchronously() {
        scanning = false;
        CameraManager.get().stopPreview();
        // Quit goes through the decode queue, so a frame already queued there is decoded first.
        decodeHandler.sendEmptyMessage(MESSAGE_QUIT);
        try {
            // Waits at most 500 ms for the thread to end, then drops results still queued on the
            // main thread so none reaches the activity after quitting.
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
        }
        removeMessages(MESSAGE_DECODE_SUCCEEDED);
        removeMessages(MESSAGE_DECODE_FAILED);
        removeMessages(MESSAGE_RESTART_PREVIEW);
    }

    private void restartPreviewAndDecode() {
        if (!scanning) {
            scanning = true;
            CameraManager.get().requestPreviewFrame(decodeHandler, MESSAGE_DECODE);
        }
    }

    /**
     * 预览帧为横屏 YUV 数据: 先转成竖屏, 再取扫描框范围解码
     */
    private void decode(byte[] data, int width, int height) {
        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) lands at row x,
        // column height-1-y. With width 4 and height 2, pixel (1, 0) goes to 1*2+2-0-1 = 3. The
        // buffer keeps the input length, but only width*height bytes are filled.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        // The crop origin is clamped to the image and its size to what remains from it. A crop
        // still outside the image makes the luminance source throw, which is caught below and
        // counted as a failed frame.
        int left = Math.max(0, activity.getX());
        int top = Math.max(0, activity.getY());
        int cropWidth = Math.min(activity.getCropWidth(), portraitWidth - left);
        int cropHeight = Math.min(activity.getCropHeight(), portraitHeight - top);
        String text = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                    left, top, cropWidth, cropHeight, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (Exception ignored) {
        }
        // Any decoding exception, including no code found, leaves text null and leads to the next
        // frame being requested.
        if (text != null) {
            obtainMessage(MESSAGE_DECODE_SUCCEEDED, text).sendToTarget();
        } else {
            sendEmptyMessage(MESSAGE_DECODE_FAILED);
        }
    }
}
