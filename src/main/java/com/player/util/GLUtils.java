/*
 * Finds the lens circle (center and radius) in a camera frame and offers drawing and saving
 * helpers for checking the result. The two findBestCircle methods shrink the frame to 640 pixels
 * wide and turn it into a blurred edge map. They trace its contours and keep the one whose
 * enclosing-circle center lies near the expected center from image.lenParam and whose fitted
 * radius is closest to the expected radius. That contour's convex hull is refit by least squares,
 * and the result is scaled back to the original pixel size and checked against the expected
 * circle. Each call replaces the shared contours and height fields, so two calls on one instance
 * must not overlap.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Holds per-call scratch state for circle detection plus static Bitmap and Mat helpers.
 */
public class GLUtils {

	/**
	 * Height in pixels of the resized working image, set by each findBestCircle call and used for
	 * its radius limits.
	 */
	private int height;
	/**
	 * Contours found in the current call; recreated at the start of each search and emptied before
	 * a successful return.
	 */
	private List<MatOfPoint> contours;
	List<Point> points = new ArrayList<Point>();

	private  CircleStruct fitCircle(int index, MatOfPoint pointlist) {

		return fitCircleFromPoints(index, pointlist.toArray());
	}

	/**
	 * Least-squares circle fit on the equation x²+y²+Dx+Ey+F=0: the sums below feed normal
	 * equations solved for D and E. F then follows from the mean of the equation.
	 */
	private CircleStruct fitCircleFromPoints(int index, Point[] points) {

		CircleStruct circleStruct = new CircleStruct();
		circleStruct.cx = 0;
		circleStruct.cy = 0;
		circleStruct.dr = 0;

		// With fewer than three points no circle is defined, so the all-zero struct is returned.
		if (points.length < 3) {
			Log.d("", "Error: fit data number is less than 3!\n");
			return circleStruct;
		}
		
		

		double sum_x = 0, sum_y = 0, sum_x2 = 0, sum_y2 = 0;
		double sum_x3 = 0, sum_y3 = 0, sum_xy = 0, sum_xy2 = 0;
		double sum_x2y = 0;

		for (int i = 0; i < points.length; i++) {

			sum_x += points[i].x;
			sum_y += points[i].y;
			sum_x2 += points[i].x * points[i].x;
			sum_y2 += points[i].y * points[i].y;
			sum_x3 += points[i].x * points[i].x * points[i].x;
			sum_y3 += points[i].y * points[i].y * points[i].y;
			sum_xy += points[i].x * points[i].y;
			sum_xy2 += points[i].x * points[i].y * points[i].y;
			sum_x2y += points[i].x * points[i].x * points[i].y;
		}

		// Cramer's-rule terms for D and E; the shared denominator a00*a11-a0*a0 goes to zero when
		// all points lie on one line.
		double a00 = points.length * sum_x2 - sum_x * sum_x;
		double a0 = points.length * sum_xy - sum_x * sum_y;
		double b0 = points.length * sum_xy2 + points.length * sum_x3
				- (sum_x2 + sum_y2) * sum_x;
		double a11 = points.length * sum_y2 - sum_y * sum_y;
		double b1 = points.length * sum_x2y + sum_y3 * points.length
				- (sum_x2 + sum_y2) * sum_y;

		// Despite their names, cx and cy hold the equation coefficients D and E, not the center.
		double cx = (b1 * a0 - a11 * b0) / (a00 * a11 - a0 * a0);
		double cy = (b1 * a00 - a0 * b0) / (a0 * a0 - a00 * a11);
		// The center is (-D/2, -E/2).
		circleStruct.cx = (float) (cx / -2.0);
		circleStruct.cy = (float) (cy / -2.0);
		// The radius is sqrt(D²+E²-4F)/2 with F = -(D·Σx+E·Σy+Σx²+Σy²)/n; for points on the unit
		// circle D=E=0 and F=-1, so the radius is sqrt(4)/2 = 1.
		circleStruct.dr = (float) (Math.sqrt(cx * cx + cy * cy - 4.0 * (-(cx
				* sum_x + cy * sum_y + sum_x2 + sum_y2)
				/ points.length)) / 2);



		return circleStruct;
	}

	/**
	 * Converts the Bitmap to a Mat and chooses the 360-device search when image.device is 360.
	 */
	public CircleStruct findBestCircleFromImage(Bitmap src, Image image,
			int errand, int public_errand) {
		
		Mat img=new Mat();
		Utils.bitmapToMat(src, img);
		if(image.device==360){
			return findBestCircleFrom360Image(img,image, errand, public_errand);
		}
		return findBestCircleFromImage(img, image, errand, public_errand);
	}
	/**
	 * Consumes the given Mat, which is released here, and returns a circle in original pixel
	 * coordinates. It falls back to the expected circle from image.lenParam when nothing usable is
	 * found.
	 */
	public CircleStruct findBestCircleFromImage(Mat mat, Image image,
			int errand, int public_errand) {
		long start_time = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		int t_cnt = 0;

		CircleStruct init_cs = new CircleStruct();
		int max=640;
		// Scale that makes the width 640; a 1920x960 frame gives scale 1/3 and a 640x320 working
		// image.
		float scale=max/(float)(mat.width());
		init_cs.cx = image.lenParam.get(0).centerx;
		init_cs.cy = image.lenParam.get(0).centery;
		init_cs.dr = image.lenParam.get(0).dr;
		Size newSize=new Size(mat.width()*scale,mat.height()*scale);
		Mat imgResized=new Mat(newSize,mat.type());
		Imgproc.resize(mat, imgResized, newSize);
		mat.release();
		mat=imgResized;
		// Expected radius and tolerance are moved into resized pixels; public_errand 60 at scale
		// 1/3 becomes 20, so a contour center must lie within about 28.3 pixels.
		float init_cs_dr=init_cs.dr*scale;
		float scaled_errand=public_errand*scale;
		CircleStruct init_cs_tmp=new CircleStruct();
		init_cs_tmp.cx = init_cs.cx*scale;
		init_cs_tmp.cy = init_cs.cy*scale;
		init_cs_tmp.dr = init_cs.dr*scale;

		CircleStruct min_cs = new CircleStruct();
		CircleStruct min_all_cs = new CircleStruct();

		height = mat.height();

		CircleStruct best_cs;
		Mat grayImage=new Mat();

		// maximum distance of a contour's center from the expected center, in resized pixels
		float TOLERANCE = (float) Math.sqrt(2.0) * scaled_errand;
		// Large sentinels so the first qualifying contour always becomes the best match.
		float min_t = 100000000.0f;
		float min_all_t = 100000000.0f;

		int min_index = -1;
		int min_all_index=-1;

		Mat hierarchy = new Mat();
		
		Imgproc.cvtColor(mat, grayImage, Imgproc.COLOR_RGB2GRAY); 
		mat.release();
		// Blur, then dilate and erode to smooth noise and close small gaps in the lens rim.
		Imgproc.GaussianBlur(grayImage, grayImage, new Size( 5,5), 5);
	    
		Imgproc.dilate(grayImage, grayImage, new Mat());
		Imgproc.erode(grayImage, grayImage, new Mat());
		
		// Low Canny thresholds keep faint rim edges; the second blur widens the edges so broken
		// segments join before tracing.
		Imgproc.Canny(grayImage, grayImage, 5, 50);
		Imgproc.GaussianBlur(grayImage, grayImage, new Size( 5,5), 5);
	    
	
		// RETR_LIST takes every contour without nesting, and CHAIN_APPROX_NONE keeps every
		// boundary pixel for the fit.
		Imgproc.findContours(grayImage, contours, hierarchy,Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
		
		grayImage.release();

		float min_abs = TOLERANCE;
		for (int j = 0; j < contours.size(); j++) {
			
			Point center=new Point();
			float[] r={0};
			MatOfPoint2f mat2=new MatOfPoint2f();
			// minEnclosingCircle needs floating-point points, hence the conversion.
			contours.get(j).convertTo(mat2, CvType.CV_32FC2);
			Imgproc.minEnclosingCircle(mat2, center, r);


			// Only contours whose enclosing-circle center is within tolerance of the expected
			// center are fitted.
			if((float) Math.sqrt((center.x-init_cs_tmp.cx)*(center.x-init_cs_tmp.cx)+(center.y-init_cs_tmp.cy)*(center.y-init_cs_tmp.cy))  < min_abs ){
				CircleStruct tmp_min_cs = fitCircle(j, contours.get(j));
				// Best radius match among all nearby contours, with no size limit, kept for the
				// fallback below.
				if(Math.abs(tmp_min_cs.dr - init_cs_dr) < min_all_t){
					min_all_t=Math.abs(tmp_min_cs.dr - init_cs_dr);
					Log.d("tmp_min_cs", "tmp_min_cs.cx =" + tmp_min_cs.cx/scale
							+ "tmp_min_cs.cy =" + tmp_min_cs.cy/scale + ",tmp_min_cs.dr="
							+ tmp_min_cs.dr/scale);
					min_all_cs=tmp_min_cs;
					min_all_index=j;
				}

				// Best radius match among contours whose fitted diameter fits within the working
				// image height.
				if (tmp_min_cs.dr * 2 < height
						&& Math.abs(tmp_min_cs.dr - init_cs_dr) < min_t) {
					min_t = Math.abs(tmp_min_cs.dr - init_cs_dr);
					Log.d("min_cs", "min_cs.cx =" + tmp_min_cs.cx/scale
							+ "min_cs.cy =" + tmp_min_cs.cy/scale + ",min_cs.dr="
							+ tmp_min_cs.dr/scale);
					min_cs = tmp_min_cs;
					min_index = j;
				}
			}
			
			
		}
		
		if (contours.size() != 0 ){
			
			// a too small circle falls back to the closest match of all contours
			if(min_cs.dr<5){
				min_cs=min_all_cs;
				min_index=min_all_index;
			}

			best_cs = min_cs;

			MatOfInt hull=new MatOfInt();
			// When no contour qualified, min_index is -1 and the hull refit is skipped.
			if(min_index!=-1){
				// convexHull returns indices into the contour, so they are mapped back to points.
				// Fitting only hull points drops inward dents of the traced rim.
				Imgproc.convexHull(contours.get(min_index), hull);
				int[] indexArr=hull.toArray();
				Point[] points=contourPoints(contours.get(min_index));
				Point[] myPoints=new Point[indexArr.length];
				for(int i=0;i<indexArr.length;i++){
					int index=indexArr[i];
					Point tmp_point=points[index];
					myPoints[i]=tmp_point;
				}
				best_cs = fitCircleFromPoints(t_cnt, myPoints);
			}

			// Integer division; with height 320 a fitted radius above 106 resized pixels (about
			// 320 original) is accepted without checking against the expected circle.
			if (best_cs.dr > height / 3) {
				best_cs.cx/=scale;
				best_cs.cy/=scale;
				best_cs.dr/=scale;
			} 
			else {
				Log.d("best_cs init",
						"best_cs.cx ="
								+ init_cs.cx
								+ "best_cs.cy ="
								+ init_cs.cy
								+ ",best_cs.dr="
								+ init_cs.dr
								+ ",width="
								+ image.width
								+ ",height="
								+ image.height);
				best_cs.dr/=scale;
				best_cs.cx/=scale;
				best_cs.cy/=scale;

				// Compared in original pixels after scaling back. The negated form also replaces a
				// NaN center with the expected circle.
				if (!(Math.abs(best_cs.cx - init_cs.cx) < public_errand)
						|| !(Math.abs(best_cs.cy - init_cs.cy) < public_errand)) {
					best_cs = init_cs;
				}
				// When best_cs is init_cs this difference is zero, so only a refit radius can be
				// replaced here.
				if(Math.abs(init_cs.dr - best_cs.dr) > public_errand){
					best_cs.dr=init_cs.dr;
				}
			}

			// Shrinks the radius so the circle stays between the top and bottom edges of
			// image.height.
			if (best_cs.cy - best_cs.dr <= 0) {
				best_cs.dr = best_cs.cy;
			}
			if (best_cs.cy + best_cs.dr >= image.height) {
				best_cs.dr = image.height - best_cs.cy;
			}
			hierarchy.release();
			// Empties the shared list so its contours are not kept after the call.
			contours.removeAll(contours);
			long end_time = System.currentTimeMillis();
			Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy ="
					+ best_cs.cy + ",best_cs.dr=" + best_cs.dr + ",width="
					+ image.width + ",height=" + image.height + "public_errand"
					+ public_errand);
			Log.d("", "times=" + (end_time-start_time));

			return best_cs;
		}
		return init_cs;
	}
	
	/**
	 * Same search as the regular version but with one tracker and no height limit on the diameter.
	 * It has no small-radius fallback, a height/2 acceptance threshold and no vertical clamp.
	 */
	public CircleStruct findBestCircleFrom360Image(Mat mat, Image image,
			int errand, int public_errand) {
		long start_time = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		int t_cnt = 0;

		CircleStruct init_cs = new CircleStruct();
		int max=640;
		float scale=max/(float)(mat.width());
		init_cs.cx = image.lenParam.get(0).centerx;
		init_cs.cy = image.lenParam.get(0).centery;
		init_cs.dr = image.lenParam.get(0).dr;
		Size newSize=new Size(mat.width()*scale,mat.height()*scale);
		Mat imgResized=new Mat(newSize,mat.type());
		Imgproc.resize(mat, imgResized, newSize);
		mat.release();
		mat=imgResized;

		float init_cs_dr=init_cs.dr*scale;
		float scaled_errand=public_errand*scale;
		CircleStruct init_cs_tmp=new CircleStruct();
		init_cs_tmp.cx = init_cs.cx*scale;
		init_cs_tmp.cy = init_cs.cy*scale;
		init_cs_tmp.dr = init_cs.dr*scale;

		CircleStruct min_cs = new CircleStruct();

		height = mat.height();

		CircleStruct best_cs;
		Mat grayImage=new Mat();

		// maximum distance of a contour's center from the expected center, in resized pixels
		float TOLERANCE = (float) Math.sqrt(2.0) * scaled_errand;
		float min_t = 100000000.0f;
		int min_index = -1;

		Mat hierarchy = new Mat();
		
		Imgproc.cvtColor(mat, grayImage, Imgproc.COLOR_RGB2GRAY); 
		mat.release();
		Imgproc.GaussianBlur(grayImage, grayImage, new Size( 5,5), 5);
	    
		Imgproc.dilate(grayImage, grayImage, new Mat());
		Imgproc.erode(grayImage, grayImage, new Mat());
		
		Imgproc.Canny(grayImage, grayImage, 5, 50);
		Imgproc.GaussianBlur(grayImage, grayImage, new Size( 5,5), 5);
	    
	
		Imgproc.findContours(grayImage, contours, hierarchy,Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
		
		grayImage.release();

		float min_abs = TOLERANCE;
		for (int j = 0; j < contours.size(); j++) {
			
			Point center=new Point();
			float[] r={0};
			MatOfPoint2f mat2=new MatOfPoint2f();
			contours.get(j).convertTo(mat2, CvType.CV_32FC2);
			Imgproc.minEnclosingCircle(mat2, center, r);


			if((float) Math.sqrt((center.x-init_cs_tmp.cx)*(center.x-init_cs_tmp.cx)+(center.y-init_cs_tmp.cy)*(center.y-init_cs_tmp.cy))  < min_abs ){
				CircleStruct tmp_min_cs = fitCircle(j, contours.get(j));
				if(Math.abs(tmp_min_cs.dr - init_cs_dr) < min_t){
					min_t=Math.abs(tmp_min_cs.dr - init_cs_dr);
					Log.d("tmp_min_cs", "tmp_min_cs.cx =" + tmp_min_cs.cx/scale
							+ "tmp_min_cs.cy =" + tmp_min_cs.cy/scale + ",tmp_min_cs.dr="
							+ tmp_min_cs.dr/scale);
					min_cs=tmp_min_cs;
					min_index=j;
				}
			}
			
			
		}
		
		if (contours.size() != 0 ){
			
			best_cs = min_cs;

			MatOfInt hull=new MatOfInt();
			if(min_index!=-1){
				Imgproc.convexHull(contours.get(min_index), hull);
				int[] indexArr=hull.toArray();
				Point[] points=contourPoints(contours.get(min_index));
				Point[] myPoints=new Point[indexArr.length];
				for(int i=0;i<indexArr.length;i++){
					int index=indexArr[i];
					Point tmp_point=points[index];
					myPoints[i]=tmp_point;
				}
				best_cs = fitCircleFromPoints(t_cnt, myPoints);
			}

			// With a 640x320 working image, a radius above 160 resized pixels is accepted
			// directly; smaller ones are checked against the expected circle.
			if (best_cs.dr > height / 2) {
				best_cs.cx/=scale;
				best_cs.cy/=scale;
				best_cs.dr/=scale;
			} 
			else {
				Log.d("best_cs init",
						"best_cs.cx ="
								+ init_cs.cx
								+ "best_cs.cy ="
								+ init_cs.cy
								+ ",best_cs.dr="
								+ init_cs.dr
								+ ",width="
								+ image.width
								+ ",height="
								+ image.height);
				best_cs.dr/=scale;
				best_cs.cx/=scale;
				best_cs.cy/=scale;

				if (!(Math.abs(best_cs.cx - init_cs.cx) < public_errand)
						|| !(Math.abs(best_cs.cy - init_cs.cy) < public_errand)) {
					best_cs = init_cs;
				}
				if(Math.abs(init_cs.dr - best_cs.dr) > public_errand){
					best_cs.dr=init_cs.dr;
				}
			}
			hierarchy.release();
			contours.removeAll(contours);
			long end_time = System.currentTimeMillis();
			Log.d("best_cs", "best_cs.cx =" + best_cs.cx + "best_cs.cy ="
					+ best_cs.cy + ",best_cs.dr=" + best_cs.dr + ",width="
					+ image.width + ",height=" + image.height + "public_errand"
					+ public_errand);
			Log.d("", "times=" + (end_time-start_time));

			return best_cs;
		}
		return init_cs;
	}

	/**
	 * Hull indices from convexHull refer to positions in this array.
	 */
	private Point[] contourPoints(MatOfPoint matOfPoint) {
		Point[] points=matOfPoint.toArray();
		return points;
	}
	/**
	 * An immutable Bitmap is first copied to a mutable ARGB_8888 one, so callers must use the
	 * returned Bitmap, which may differ from the one passed in.
	 */
	public static Bitmap drawCircle(Bitmap bm,float cx,float cy,float radius,int width,int color){

		if(!bm.isMutable()){
			bm=bm.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canv=new Canvas(bm);
		Paint p=new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);//设置画笔的锯齿效果
		p.setColor(color);
		p.setStrokeWidth(width);
		canv.drawCircle(cx, cy, radius, p);
		return bm;
	}
	/**
	 * Draws each point as an 8-pixel red dot, returning a mutable copy when the input is
	 * immutable.
	 */
	public Bitmap drawPoint(Bitmap bm,List<Point> points){

		if(!bm.isMutable()){
			bm=bm.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canv=new Canvas(bm);
		Paint p=new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);//设置画笔的锯齿效果
		p.setColor(Color.RED);
		p.setStrokeWidth(8);
		for (int i = 0; i < points.size(); i++) {
			canv.drawPoint((float)points.get(i).x, (float)points.get(i).y, p);
		}
		return bm;
	}
	public Bitmap drawPoint(Bitmap bm,Point[] points){

		if(!bm.isMutable()){
			bm=bm.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas canv=new Canvas(bm);
		Paint p=new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);//设置画笔的锯齿效果
		p.setColor(Color.RED);
		p.setStrokeWidth(3);
		// Only every fifth point is drawn, which thins dense contours such as those from
		// CHAIN_APPROX_NONE.
		for (int i = 0; i < points.length; i+=5) {
			canv.drawPoint((float)points[i].x, (float)points[i].y, p);
		}
		return bm;
	}
	/**
	 * Writes a JPEG at quality 90 into the zz folder of external storage, naming it by path plus a
	 * timestamp. Failures are only printed, not thrown.
	 */
	public static void saveBitmap(Bitmap bitmap,String path){  
        // Second-level timestamps mean two saves with the same prefix in one second write to the
        // same file.
        String defaultPath = path+new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",Locale.US).format(new Date());  
        defaultPath+= ".jpg";  
        try{  
        	// Only the zz folder is created, so a path containing subfolders needs them to exist
        	// already.
        	File fileFolder = new File(Environment.getExternalStorageDirectory(), "zz");
    		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
    		    fileFolder.mkdirs();
    		}  
        	File f = new File(fileFolder, defaultPath);
            f.createNewFile();  
            FileOutputStream fOut = null;  
            fOut = new FileOutputStream(f);  
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);  
            fOut.flush();  
            fOut.close();  
        }catch(Exception e){  
            e.printStackTrace();  
        }  
    }  
	/**
	 * The returned Mat is a view sharing img's data, so writes to it change img; the rectangle
	 * must lie inside img or OpenCV throws.
	 */
	public static  Mat GetRoi(Mat img,int x,int y,int width,int height){
		Rect rect=new Rect(x,y,width,height);
        Mat croppedImage = new Mat(img, rect);
        return croppedImage;
    }
}
