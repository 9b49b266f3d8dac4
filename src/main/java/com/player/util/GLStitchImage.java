/*
 * Turns two fisheye bitmaps into one 2:1 panorama. stitchPanoImage describes each bitmap as an
 * Image with one centered LenParam and has GLProjectiveImage project both, the second turned by a
 * yaw of π. It then scales the wider projection down to the other's size and copies pixels into
 * one array: the middle half comes from the first, the outer quarters from the second, and a
 * linear blend from blend fills narrow bands at the two seams.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

public class GLStitchImage {
	public Bitmap stitchPanoImage(Bitmap bm1,Bitmap bm2) {
		long start_time=System.currentTimeMillis();
		GLProjectiveImage glProjectiveImage=new GLProjectiveImage();
		Image img1=new Image();
		img1.width=bm1.getWidth();
		img1.height=bm1.getHeight();
		img1.degree=183;
		LenParam len1=new LenParam();
		len1.centerx=img1.width/2;
		len1.centery=img1.height/2;
		// The lens radius is half the bitmap height, so the circle is taken to reach the top and
		// bottom edges.
		len1.dr=img1.height/2;
		len1.yaw=0;
		len1.pitch=0;
		len1.roll=0;
		img1.lenParam.add(len1);
		Bitmap front = glProjectiveImage.convertFisheyeToPanoByRotaion(bm1, img1);
		Image img2=new Image();
		img2.width=bm2.getWidth();
		img2.height=bm2.getHeight();
		img2.degree=183;
		LenParam len2=new LenParam();
		len2.centerx=img2.width/2;
		len2.centery=img2.height/2;
		len2.dr=img2.height/2;
		// Yaw π puts the second projection half a turn from the first, which is why the loop below
		// takes it for the outer quarters.
		len2.yaw=(float) Math.PI;
		len2.pitch=0;
		len2.roll=0;
		img2.lenParam.add(len2);
		Bitmap behind = glProjectiveImage.convertFisheyeToPanoByRotaion(bm2, img2);
		// Only the wider projection is resized, to both dimensions of the other, so both pixel
		// arrays share the row stride width used below.
		if(front.getWidth()<behind.getWidth()){
			behind=scaleBitmap(behind, front.getWidth(), front.getHeight());
		}else if(front.getWidth()>behind.getWidth()){
			front=scaleBitmap(front, behind.getWidth(), behind.getHeight());
		}
		int width=front.getWidth();
		// The output is always twice as wide as it is high, and rows of both sources are read with
		// this width as the stride.
		int height=width/2;
		int[] front_data=new int[front.getWidth()*front.getHeight()];
		front.getPixels(front_data, 0, front.getWidth(), 0, 0, front.getWidth(), front.getHeight());
		// Each bitmap is recycled as soon as its pixels are copied out, freeing its pixel memory
		// before the result array is allocated.
		front.recycle();
		int[] behind_data=new int[behind.getWidth()*behind.getHeight()];
		behind.getPixels(behind_data, 0, behind.getWidth(), 0, 0, behind.getWidth(), behind.getHeight());
		behind.recycle();
		int[] result_data=new int[height*width];
		float o2=3;
		// half width of the blending band around the seams at 1/4 and 3/4 of the width
		int error=(int) (o2/2*height/180f);
		for(int i=0;i<width;i++){
			for(int j=0;j<height;j++){
				// With width 2048 and height 1024, error is (int)(1.5*1024/180) = 8, so columns
				// 521 to 1527 come from front, columns below 504 or above 1544 come from behind,
				// and the rest are blended.
				if(i>width*1/4+error&&i<width*3/4-error){
					result_data[j*width+i]=front_data[j*width+i];
				}else if(i<width*1/4-error||i>width*3/4+error){
					result_data[j*width+i]=behind_data[j*width+i];
				}else{
					int d=i-(width*1/4-error);
					if(i>width/2){
						d=i-(width*3/4-error);
					}
					// p runs from 0 to 1 across the 2*error band and is inverted on the right seam
					// so it still grows toward front; with error 8, column 508 gives d=4 and
					// p=0.25, and column 1540 gives d=12, p=0.75, inverted to 0.25, so both are
					// three quarters behind.
					float p=d*1.0f/(error*2);
					if(i>width/2){
						p=1-p;
					}
					int r=(int) blend(Color.red(behind_data[j*width+i]), Color.red(front_data[j*width+i]), p);
					int g=(int) blend(Color.green(behind_data[j*width+i]), Color.green(front_data[j*width+i]), p);
					int b=(int) blend(Color.blue(behind_data[j*width+i]), Color.blue(front_data[j*width+i]), p);
					result_data[j*width+i]=Color.rgb(r, g, b);
				}
			}
		}
		// RGB_565 stores each channel in 5 or 6 bits, so the 8-bit channel values are reduced on
		// setPixels.
		Bitmap result=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		result.setPixels(result_data,0, width, 0, 0, width, height);
		Log.e("convertPanoUIImageByRotaion", "end-start="+(System.currentTimeMillis()-start_time));
		return result;
	}

	/**
	 * Linear interpolation: t=0 returns a, t=1 returns b, and a=200, b=100, t=0.25 gives 175.
	 */
	private float blend(int a,int b,float t){  
		return a*(1-t)+b*t;  
	}
	
	/**
	 * Stretches the whole of origin into a new RGB_565 bitmap of the given size; origin is left as
	 * it is and stays with the caller.
	 */
	private  Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		Bitmap newBM = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(newBM);
		canvas.drawBitmap(origin, new Rect(0, 0, origin.getWidth(),origin.getHeight()), new Rect(0, 0, newWidth, newHeight), null);
		return newBM;  
	} 
}
