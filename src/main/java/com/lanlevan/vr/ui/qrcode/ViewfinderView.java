/*
 * Draws the scan overlay from the camera manager's framing rectangle. Four translucent rectangles
 * cover everything outside it, then white L-shaped marks are drawn at its corners. The rectangle
 * is read on every draw, so the overlay follows changes to it once the view is invalidated.
 */
package com.lanlevan.vr.ui.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zbar.lib.camera.CameraManager;

/**
 * 扫描框: 框外半透明遮罩, 框的四角描边
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // Nothing is drawn until the camera manager exists.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The top and bottom bands span the full width, while the side strips fill only the
        // frame's height, so the four never overlap.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Each mark is two bars, one tenth of the frame width long and 6 px thick; a 600 px frame
        // gives 60 px arms.
        int corner = frame.width() / 10;
        int stroke = 6;
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.bottom - corner, frame.right, frame.bottom, paint);
    }
}
