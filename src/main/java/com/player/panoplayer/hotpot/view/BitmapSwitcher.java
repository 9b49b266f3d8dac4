/*
 * Splits a side-by-side or stacked stereo bitmap into left and right images. The constructor reads
 * a left crop rectangle from a "|"-separated string giving left, top, right and bottom. It places
 * the right crop below the left one when the left crop reaches the full bitmap width, and beside
 * it otherwise. Each crop is made on first request and cached, and toggle alternates between the
 * two, starting with the left.
 */
package com.player.panoplayer.hotpot.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.player.util.DLog;
import com.player.util.PLMath;

import java.text.ParseException;

public class BitmapSwitcher {
	private static final String TAG=BitmapSwitcher.class.getSimpleName();
    private boolean toggle = false;
    private Bitmap bmpLeft;
    private Bitmap bmpRight;
    private Rect rectLeft;
    private Rect rectRight;
    private Bitmap bitmapSrc;

    public BitmapSwitcher(Bitmap bmp, String defS) {
        bitmapSrc = bmp;
        // Needs at least four fields, since a shorter string throws an index exception that is not
        // caught below; if a parse fails, that field and the ones after it stay 0.
        String[] strLefts = defS.split("\\|");
        int leftsX = 0;
        int leftsY = 0;
        int rightX = 0;
        int rightY = 0;
        try {
            leftsX = PLMath.string2Int(strLefts[0]);
            leftsY = PLMath.string2Int(strLefts[1]);
            rightX = PLMath.string2Int(strLefts[2]);
            rightY = PLMath.string2Int(strLefts[3]);
        } catch (ParseException e) {}
        rectLeft = new Rect(leftsX, leftsY, rightX, rightY);
        // E.g. a 1000x1000 bitmap with "0|0|1000|500" gives a full-width left crop, so the right
        // crop is (0,500,1000,1000) below it; "0|0|500|1000" gives a right crop of
        // (500,0,1000,1000) beside it.
        if (bmp.getWidth() == rightX) {
            rectRight = new Rect(
            		leftsX, leftsY
                    + rectLeft.height(), bmp.getWidth(), bmp.getHeight());
        } else {
            rectRight = new Rect(
            		leftsX + rectLeft.width(),
            		leftsY, bmp.getWidth(), bmp.getHeight());
        }
    }

    public Bitmap getSrcBitmap() {
        return bitmapSrc;
    }

    public Bitmap getLeftBitmap() {
    	int leftX=rectLeft.left;
        int leftY=rectLeft.top;
		int leftHeight = rectLeft.height();
		int leftWidth = rectLeft.width();
		boolean error=true;
		// An out-of-bounds crop only logs, and the method returns whatever is cached, or null if
		// nothing is.
		if (leftX+leftWidth<=bitmapSrc.getWidth() && leftY+leftHeight<=bitmapSrc.getHeight()){
			error=false;
		}
		if(error){
			DLog.e(TAG,"Crop error : crop Size -->"+rectLeft.toString()+" \n Bitmap size---> height :"+ bitmapSrc.getHeight() +" & width :"+bitmapSrc.getWidth());
		}else if (bmpLeft == null && rectLeft.width() >0 && rectLeft.height()>0) {
			Matrix matrix = new Matrix();
			bmpLeft = Bitmap.createBitmap(bitmapSrc,
					rectLeft.left,
					rectLeft.top,
					rectLeft.width(),
					rectLeft.height(), matrix, true);
		}
        // toggle is flipped even on error, so the next toggle() asks for the other eye.
        toggle = true;
        return bmpLeft;
    }

    public Bitmap getRightBitmap() {
		int rightX = rectRight.left;
		int rightY = rectRight.top;
		int rightHeight = rectRight.height();
		int rightWidth = rectRight.width();
		boolean error=true;
		if (rightX+rightWidth<=bitmapSrc.getWidth() && rightY+rightHeight<=bitmapSrc.getHeight()){
			error=false;
		}
		if(error){
			DLog.e(TAG,"Crop error : crop Size -->"+rectRight.toString()+" \n Bitmap size---> height :"+ bitmapSrc.getHeight() +" & width :"+bitmapSrc.getWidth());
		}else if (rectRight.width() >0 && rectRight.height()>0 && bmpRight == null) {
			Matrix matrix = new Matrix();
			bmpRight = Bitmap.createBitmap(bitmapSrc,
					rectRight.left,
					rectRight.top,
					rectRight.width(),
					rectRight.height(), matrix, true);
		}
		toggle = false;
    	return bmpRight;
    }

    public Bitmap toggle() {
        return toggle ? getRightBitmap() : getLeftBitmap();
    }
}
