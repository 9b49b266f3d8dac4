/*
 * Resamples fisheye or spherical bitmaps into new bitmaps: lens-undistorted images, polar-unrolled
 * strips, cropped lens circles, re-rotated equirectangular images, and equirectangular panoramas
 * built from one lens or two. Most conversions follow the same path. They fill an Image with lens
 * data, often through deviveFilterWithBitmap, and copy the bitmap's pixels into the shared
 * fisherPixel array. They then walk every output pixel, compute where it comes from in the source,
 * and sample there bilinearly. Finally they pack the int array into an RGB_565 bitmap. fisherPixel
 * and imagedata are instance fields that the conversion writes and the samplers read, so calls on
 * one instance must not overlap. Several conversions recycle the input bitmap, so callers cannot
 * use it afterwards.
 */
package com.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.player.engine.MathUtil;
import com.player.engine.Matrix4;
import com.player.engine.Vector3;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

public class GLProjectiveImage {
	Context mContext;
	/**
	 * Source pixels as ARGB ints, row-major with a row stride of imagedata.width. Each conversion
	 * fills this just before its sampling loop, and sampleBilinear and sampleBilinearFisheye read
	 * from it.
	 */
	int[] fisherPixel;
	/**
	 * Dimensions that sampleBilinear uses to index fisherPixel. It must describe the same bitmap
	 * that filled fisherPixel, or rows are read at the wrong stride.
	 */
	Image imagedata;
	/**
	 * Distortion model built from the current Image. convertDistortBitmap uses it for its
	 * per-pixel mapping, and StitchImage passes it to getLenPointFromStitchImage.
	 */
	DistortiondataStruct disStruct;

	public GLProjectiveImage(Context context) {
		mContext = context;
	}

	public GLProjectiveImage() {

	}

	//双线性插值
	private int sampleBilinear(float px, float py) {
		// Samples fisherPixel at the fractional point (px, py). Truncation gives the top-left
		// cell, so callers must keep px and py at or above 0 and inside the image, because c00
		// itself is read without a bounds check. Right or bottom neighbours that fall past the
		// edge reuse c00 instead.
		int x0 = (int) (px);
		int y0 = (int) (py);

		int c00 = fisherPixel[y0 * imagedata.width + x0];
		int c10 = (x0 + 1 < imagedata.width) ? fisherPixel[y0 * imagedata.width + x0 + 1] : c00;
		int c01 = (y0 + 1 < imagedata.height) ? fisherPixel[(y0 + 1) * imagedata.width + x0] : c00;
		int c11 = (x0 + 1 < imagedata.width && y0 + 1 < imagedata.height) ? fisherPixel[(y0 + 1) * imagedata.width + x0
				+ 1] : c00;

		// Fractional offsets inside the cell. They become four weights in 8.8 fixed point.
		float fx = px - x0;
		float fy = py - y0;

		float fx1 = 1.0f - fx;
		float fy1 = 1.0f - fy;

		// Worked example: px = 10.25 and py = 4.5 give fx = 0.25 and fy = 0.5. The weights are
		// then w00 = 96, w10 = 32, w01 = 96 and w11 = 32, which sum to 256. For other fractions,
		// truncation can make the sum slightly less than 256.
		int w00 = (int) (256 * fx1 * fy1);
		int w10 = (int) (256 * fx * fy1);
		int w01 = (int) (256 * fx1 * fy);
		int w11 = (int) (256 * fx * fy);

		// Each channel is a weighted sum shifted right by 8 to return to 0..255. If all four blue
		// values are 200, the result is 200*256 >> 8 = 200.
		int b = (((c00 & 0xff) * w00 + (c10 & 0xff) * w10 + (c01 & 0xff) * w01 + (c11 & 0xff) * w11) >> 8);
		// In Java, a shift binds tighter than &, so c00 >> 16 & 0xff extracts bits 16..23, which
		// is red.
		int r = (((c00 >> 16 & 0xff) * w00 + (c10 >> 16 & 0xff) * w10 + (c01 >> 16 & 0xff) * w01 + (c11 >> 16 & 0xff)
				* w11) >> 8);
		int g = (((c00 >> 8 & 0xff) * w00 + (c10 >> 8 & 0xff) * w10 + (c01 >> 8 & 0xff) * w01 + (c11 >> 8 & 0xff) * w11) >> 8);
		// Alpha is masked after the shift because >> sign-extends. Opaque pixels are negative
		// ints, and without the mask they would give negative channel values.
		int a = ((((c00 >> 24) & 0xff) * w00 + ((c10 >> 24) & 0xff) * w10 + (((c01 >> 24) & 0xff) * w01) + (((c11 >> 24) & 0xff) * w11)) >> 8);
		// Repacks into the same ARGB layout that Bitmap.getPixels produced.
		int pixel = b | (r << 16) | (g << 8) | (a << 24);
		return pixel;

	}

	// 双线性插值
	private int sampleBilinearFromPixels(float px, float py, int[] pixels, Image imagedata) {
		// Same fixed-point bilinear sample, but it reads from the given array using the given
		// Image's width and height. This lets the two-bitmap stitch sample two separate sources
		// without touching fisherPixel. The same caller precondition applies: px and py must lie
		// inside that image.
		int x0 = (int) (px);
		int y0 = (int) (py);

		int c00 = pixels[y0 * imagedata.width + x0];
		int c10 = (x0 + 1 < imagedata.width) ? pixels[y0 * imagedata.width + x0 + 1] : c00;
		int c01 = (y0 + 1 < imagedata.height) ? pixels[(y0 + 1) * imagedata.width + x0] : c00;
		int c11 = (x0 + 1 < imagedata.width && y0 + 1 < imagedata.height) ? pixels[(y0 + 1) * imagedata.width + x0 + 1]
				: c00;

		float fx = px - x0;
		float fy = py - y0;

		float fx1 = 1.0f - fx;
		float fy1 = 1.0f - fy;

		int w00 = (int) (256 * fx1 * fy1);
		int w10 = (int) (256 * fx * fy1);
		int w01 = (int) (256 * fx1 * fy);
		int w11 = (int) (256 * fx * fy);


		int b = (((c00 & 0xff) * w00 + (c10 & 0xff) * w10 + (c01 & 0xff) * w01 + (c11 & 0xff) * w11) >> 8);
		int r = (((c00 >> 16 & 0xff) * w00 + (c10 >> 16 & 0xff) * w10 + (c01 >> 16 & 0xff) * w01 + (c11 >> 16 & 0xff)
				* w11) >> 8);
		int g = (((c00 >> 8 & 0xff) * w00 + (c10 >> 8 & 0xff) * w10 + (c01 >> 8 & 0xff) * w01 + (c11 >> 8 & 0xff) * w11) >> 8);
		int a = ((((c00 >> 24) & 0xff) * w00 + ((c10 >> 24) & 0xff) * w10 + ((c01 >> 24 & 0xff) * w01) + ((c11 >> 24 & 0xff) * w11)) >> 8);

		int pixel = b | (r << 16) | (g << 8) | (a << 24);
		return pixel;

	}
	
	// 双线性插值
	private int sampleBilinearFisheye(float px, float py, Image imagedata) {
		// Reads fisherPixel but takes its dimensions from the imagedata parameter rather than the
		// field. The parameter must therefore describe the bitmap whose pixels are currently in
		// fisherPixel.
		int x0 = (int) (px);
		int y0 = (int) (py);

		int c00 = fisherPixel[y0 * imagedata.width + x0];
		int c10 = (x0 + 1 < imagedata.width) ? fisherPixel[y0 * imagedata.width + x0 + 1] : c00;
		int c01 = (y0 + 1 < imagedata.height) ? fisherPixel[(y0 + 1) * imagedata.width + x0] : c00;
		int c11 = (x0 + 1 < imagedata.width && y0 + 1 < imagedata.height) ? fisherPixel[(y0 + 1) * imagedata.width + x0 + 1]
				: c00;

		float fx = px - x0;
		float fy = py - y0;

		float fx1 = 1.0f - fx;
		float fy1 = 1.0f - fy;

		int w00 = (int) (256 * fx1 * fy1);
		int w10 = (int) (256 * fx * fy1);
		int w01 = (int) (256 * fx1 * fy);
		int w11 = (int) (256 * fx * fy);


		int b = (((c00 & 0xff) * w00 + (c10 & 0xff) * w10 + (c01 & 0xff) * w01 + (c11 & 0xff) * w11) >> 8);
		int r = (((c00 >> 16 & 0xff) * w00 + (c10 >> 16 & 0xff) * w10 + (c01 >> 16 & 0xff) * w01 + (c11 >> 16 & 0xff)
				* w11) >> 8);
		int g = (((c00 >> 8 & 0xff) * w00 + (c10 >> 8 & 0xff) * w10 + (c01 >> 8 & 0xff) * w01 + (c11 >> 8 & 0xff) * w11) >> 8);
		
		int a = ((((c00 >> 24) & 0xff) * w00 + ((c10 >> 24) & 0xff) * w10 + ((c01 >> 24 & 0xff) * w01) + ((c11 >> 24 & 0xff) * w11)) >> 8);
		// Only the order of the OR terms differs from the other samplers; the packed ARGB value is
		// the same.
		int pixel = a << 24 | b |  (r << 16) | (g << 8) ;
		return pixel;

	}
	/***
	 * 将鱼眼图片拉直
	 * 
	 * @param bmp
	 * @param type
	 * @param distortionA
	 * @param distortionB
	 * @param distortionC
	 * @param distortionD
	 * @return
	 */
	public Bitmap convertDistortBitmap(Bitmap bmp, String type, float distortionA, float distortionB,
			float distortionC, float distortionD) {
		// Builds a single-lens Image centred on the bitmap and delegates to the conversion below.
		// Integer halves are used, so a 1001x801 bitmap gets centre (500, 400).
		Image _imagedata = new Image();
		LenParam _lenparam = new LenParam();
		_imagedata.lenParam.add(_lenparam);
		_imagedata.width = bmp.getWidth();
		_imagedata.height = bmp.getHeight();
		_imagedata.lenParam.get(0).centerx = _imagedata.width / 2;
		_imagedata.lenParam.get(0).centery = _imagedata.height / 2;
		// The type "wangle" makes the delegate map through WidegetXY. Any other type uses
		// getRealXY, and the value must not be null because equals is called on it.
		_imagedata.type = type;
		_imagedata.lenParam.get(0).a = distortionA;
		_imagedata.lenParam.get(0).b = distortionB;
		_imagedata.lenParam.get(0).c = distortionC;
		_imagedata.lenParam.get(0).d = distortionD;
		return convertDistortBitmap(bmp, _imagedata);
	}

	/***
	 * 
	 * @param bmp
	 * @param imgdata
	 * @return
	 */
	public Bitmap convertDistortBitmap(Bitmap bmp, Image imgdata) {
		// The shared fields are set before anything samples, since sampleBilinear reads imagedata
		// and fisherPixel.
		imagedata = imgdata;
		int realwidth = imgdata.width;
		int realheight = imgdata.height;

		fisherPixel = new int[imgdata.width * imgdata.height];
		// Copies width*height pixels with a stride of imgdata.width, so the bitmap must be at
		// least as large as imgdata claims.
		bmp.getPixels(fisherPixel, 0, imagedata.width, 0, 0, imagedata.width, imagedata.height);
		// The input bitmap is recycled here, which means the caller's bitmap is unusable once this
		// returns.
		bmp.recycle();
		// Built from imgdata after the pixels are copied; the loop below asks it, for each output
		// pixel, where that pixel lies in the source.
		disStruct = new DistortiondataStruct(imgdata);

		int[] resultPixel = new int[realwidth * realheight];
		PointF vect;
		long begintime = System.currentTimeMillis();
		// Inverse mapping: every output pixel looks up its source position, so the output has no
		// holes that a forward mapping could leave.
		for (int y = 0; y < realheight; y++) {
			for (int x = 0; x < realwidth; x++) {
				if (imgdata.type.equals( "wangle")) {
					vect = disStruct.WidegetXY(x, y);
				} else {
					vect = disStruct.getRealXY(x, y);
				}

				// Source positions left of 0 or beyond the width or height are skipped. Those
				// output pixels keep their initial 0 and come out black in RGB_565.
				if (vect.x < 0 || vect.x > imgdata.width) {
					continue;
				}
				if (vect.y < 0 || vect.y > imgdata.height) {
					continue;
				}
				// When the source x equals the row index, the already computed left neighbour is
				// copied instead of sampling. When the source y equals the column index, the pixel
				// above is copied. Row-major order guarantees that both neighbours were written
				// before this pixel.
				if (y == vect.x && x > 0) {

					resultPixel[y * realwidth + x] = resultPixel[y * imgdata.width + x - 1];
				} else if (x == vect.y && y > 0) {
					resultPixel[y * realwidth + x] = resultPixel[(y - 1) * imgdata.width + x];
				} else {
					resultPixel[y * realwidth + x] = sampleBilinear((float) vect.x, (float) vect.y);

				}
			}
		}
		// Dropping the source array lets it be collected before the output bitmap is allocated.
		fisherPixel = null;
		Log.e("convertDistortBitmap", "end-start=" + (System.currentTimeMillis() - begintime));
		// RGB_565 keeps no alpha and reduces each channel to 5 or 6 bits, so the alpha produced by
		// the sampler is discarded.
		Bitmap bitmap = Bitmap.createBitmap(realwidth, realheight, Bitmap.Config.RGB_565);
		bitmap.setPixels(resultPixel, 0, realwidth, 0, 0, realwidth, realheight);

		return bitmap;
	}

	/**
	 * 提取有效部分，转换为全景图
	 * 
	 * @param bmp
	 * @param device
	 * @return
	 */
	public Bitmap convertPanoFromFisherimage(Bitmap bmp, int device) {
		// Delegates with isQuenceImage false, which produces the full-height unrolled image.
		return convertPanoFromFisherimage(bmp, device, false);
	}

	/** 序列竖直图片 */
	public Bitmap convertPanoFromFisherimage(Bitmap bmp, int device, boolean isQuenceImage) {
		// This local variable shadows the field; the delegate is the one that stores it into
		// imagedata.
		Image imagedata = new Image();
		imagedata.width = bmp.getWidth();
		imagedata.height = bmp.getHeight();
		imagedata.device = device;

		return convertPanoFromFisherimage(bmp, imagedata, isQuenceImage);

	}

	public Bitmap convertPanoFromFisherimage(Bitmap bmp, Image imgdata, boolean isQuenceImage) {
		imagedata = imgdata;
		long begintime = System.currentTimeMillis();
		disStruct = new DistortiondataStruct(imgdata);

		// lenParam.get(0) and degree are read right after this call. It must therefore leave at
		// least one lens entry, with dr, centerx and centery set.
		imagedata.deviveFilterWithBitmap(bmp);
		fisherPixel = new int[imagedata.width * imagedata.height];
		bmp.getPixels(fisherPixel, 0, imagedata.width, 0, 0, imagedata.width, imagedata.height);

		// The lens field of view, converted from degrees to radians.
		float degtriangle = (float) (imagedata.degree * Math.PI / 180);// 角度
		int w = imagedata.width;
		int h = imagedata.height;
		int radius = imagedata.lenParam.get(0).dr;
		// Output height is derived from the lens radius and field of view. With radius 500 and
		// degree 180, this is about 500 * 2 = 1000 rows and 2000 columns; float truncation can
		// take a row or two off.
		int panoPicHeight = (int) (radius * 2.0f / degtriangle * Math.PI / 2) * 2;
		int panoPicWidth = panoPicHeight * 2;
		int centerx = imagedata.lenParam.get(0).centerx;
		int centery = imagedata.lenParam.get(0).centery;

		// The angular step per column is π/height, so the 2*height columns cover a full turn. It
		// is computed before the sequence override below, so the angular step stays that of the
		// full-height image.
		float stepPollar = (float) (Math.PI / panoPicHeight);
		if (isQuenceImage) {
			// Sequence images keep one output row per pixel of radius and drop the rest.
			panoPicHeight = radius;
		}
		int[] temparray = new int[panoPicWidth * panoPicHeight];
		// Each column is one polar angle from the lens centre, and each row y is a distance of y
		// pixels along that ray.
		for (int x = 0; x < panoPicWidth; x++) {
			float tempangle = (x * stepPollar);
			float cospollar = (float) Math.cos(tempangle);
			float sinpollar = (float) Math.sin(tempangle);

			for (int y = 0; y < panoPicHeight; y++) {
				// Rows further from the centre than the lens radius stay 0. With the full-height
				// example (1000 rows, radius 500), that is rows 501 to 999.
				if (y > radius) {
					break;
				}
				float px = y * cospollar + centerx;
				float py = y * sinpollar + centery;
				// Rays that leave the source image are skipped, which keeps the samples inside
				// fisherPixel.
				if (px < 0 || py < 0 || px >= w || py >= h) {
					continue;
				}
				// 每一列自右向左，按半径逐行展开
				temparray[y * panoPicWidth + panoPicWidth - 1 - x] = sampleBilinear(px, py);
			}
		}
		fisherPixel = null;
		Bitmap bitmap = Bitmap.createBitmap(panoPicWidth, panoPicHeight, Bitmap.Config.RGB_565);
		bitmap.setPixels(temparray, 0, panoPicWidth, 0, 0, panoPicWidth, panoPicHeight);
		Log.e("convertPanoFromFisherimage", "end-start=" + (System.currentTimeMillis() - begintime));

		return bitmap;
	}

	/**
	 * 鱼眼图转成矩形图
	 * 
	 * @param bmp
	 * @param device
	 * @return
	 */
	public Bitmap convertFisheyeToRect(Bitmap bmp, int device) {
		// Crops a square of side twice the lens radius around the lens centre. It then paints
		// black every pixel outside the inscribed circle. Both sizes are clamped to the source
		// size.
		long begintime = System.currentTimeMillis();
		imagedata = new Image();
		imagedata.width = bmp.getWidth();
		imagedata.height = bmp.getHeight();
		imagedata.device = device;

		imagedata.type ="sphere";
		// The crop below reads dr, centerx and centery from lenParam.get(0), which must exist
		// after this call.
		imagedata.deviveFilterWithBitmap(bmp);

		int imagerectheight = imagedata.lenParam.get(0).dr * 2; // 直径
		int imagerectwidth = imagedata.lenParam.get(0).dr * 2;
		if (imagerectheight > imagedata.height) {
			imagerectheight = imagedata.height;
		}
		if (imagerectwidth > imagedata.width) {
			imagerectwidth = imagedata.width;
		}
		Bitmap bm = Bitmap.createBitmap(imagerectwidth, imagerectheight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bm);
		int srcx = 0, srcy = 0;
		// Top-left corner of the crop, clamped to 0. When the lens sits near the top or left edge,
		// the crop shifts, and the circle test below is measured from the crop centre rather than
		// the lens centre.
		srcx = imagedata.lenParam.get(0).centerx - imagedata.lenParam.get(0).dr;
		srcy = imagedata.lenParam.get(0).centery - imagedata.lenParam.get(0).dr;

		if (srcx < 0)
			srcx = 0;
		if (srcy < 0)
			srcy = 0;
		// Source and destination rectangles have the same size, so drawBitmap copies the pixels
		// without scaling.
		canvas.drawBitmap(bmp, new Rect(srcx, srcy, srcx + imagerectwidth, srcy + imagerectheight), new Rect(0, 0,
				imagerectwidth, imagerectheight), null);

		float realdis = 0;
		// Worked example: for a 400x400 crop with dr 200, pixel (0, 0) is about 283 from the
		// centre (200, 200), so it is painted black. Pixel (200, 10) is 190 away and keeps its
		// colour.
		for (int y = 0; y < bm.getHeight(); y++) {
			for (int x = 0; x < bm.getWidth(); x++) {

				realdis = (float) Math.abs(Math.sqrt((y - bm.getHeight() / 2) * (y - bm.getHeight() / 2)
						+ (x - bm.getWidth() / 2) * (x - bm.getWidth() / 2)));
				if (realdis > imagedata.lenParam.get(0).dr) {
					bm.setPixel(x, y, Color.BLACK);
				}
			}
		}
		Log.e("convertFisheyeToRect", "end-start=" + (System.currentTimeMillis() - begintime));
		return bm;
	}

	/**
	 * 球面图转正常
	 * 
	 * @param bmp
	 * @return
	 */
	public Bitmap convertImgeToRolate(Bitmap bmp) {
		// Re-orients an equirectangular image on the sphere. Each output pixel becomes a longitude
		// and latitude, then a unit vector. The vector is rotated by one fixed matrix, converted
		// back to spherical coordinates, and the source is sampled there.
		long begintime = System.currentTimeMillis();
		imagedata = new Image();
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		imagedata.width = width;
		imagedata.height = height;

		fisherPixel = new int[width * height];
		bmp.getPixels(fisherPixel, 0, width, 0, 0, width, height);
		// The input bitmap is recycled once its pixels are copied.
		bmp.recycle();

		// The rotation matrix is built once outside the loop, because it is the same for every
		// pixel.
		Matrix4 rotation = MathUtil.axisRotation(new Vector3(1.0f, 1f, 1.0f), 239.5f);
		int[] temparray = new int[width * height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				float[] retvalue = new float[2];
				// Columns map to longitude from 0 to 2π and rows to latitude from -π/2 to π/2. For
				// a 2048-wide image, x = 512 gives π/2, and the middle row gives latitude 0.
				retvalue[0] = (float) (1.0f * x / width * Math.PI * 2);
				retvalue[1] = (float) ((2.0f * y / height - 1.0f) * Math.PI / 2);

				float[] tempvalue = MathUtil.sphericalToVector(retvalue);

				Vector3 var = new Vector3(tempvalue[0], tempvalue[1], tempvalue[2]);
				Vector3 ret = MathUtil.transformPoint(rotation, var);
				float[] spherical = new float[3];
				spherical[0] = ret.x;
				spherical[1] = ret.y;
				spherical[2] = ret.z;
				float[] vset = MathUtil.toSpherical(spherical);

				// Back to pixels: longitude divided by 2π scales to a column. Latitude π/2 lands
				// on row 0 and -π/2 on row height.
				float realwidth = (float) (vset[0] / (Math.PI * 2)) * width;
				float realheight = (float) (1 - vset[1] * 2 / Math.PI) * height / 2;

				// Out-of-range results are clamped to the first or last column or row rather than
				// wrapped, so the sampler index stays inside fisherPixel.
				if (realwidth < 0) {
					realwidth = 0;
				}
				if (realheight < 0) {
					realheight = 0;
				}

				if (realwidth >= width) {
					realwidth = width - 1;
				}
				if (realheight >= height) {
					realheight = height - 1;
				}
				temparray[y * width + x] = sampleBilinear(realwidth, realheight);
			}
		}
		fisherPixel = null;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.setPixels(temparray, 0, width, 0, 0, width, height);
		Log.e("convertImgeToRolate", "end-start=" + (System.currentTimeMillis() - begintime));
		return bitmap;
	}

	/**
	 * 将鱼眼图片转为全景图
	 * 
	 * @param bmp
	 * @param imgdata
	 * @return
	 */
	public Bitmap convertFisheyeToPanoByRotaion(Bitmap bmp, Image imgdata) {
		// Builds an equirectangular panorama from one fisheye lens, lenParam.get(0). Each output
		// pixel's direction is rotated by that lens's yaw, pitch and roll, projected into the lens
		// circle, and sampled.
		long begintime = System.currentTimeMillis();
		// Runs before the field is assigned and before width, height, degree and lens data are
		// read, so those values reflect whatever this call sets.
		imgdata.deviveFilterWithBitmap(bmp);

		imagedata = imgdata;
		int w = imagedata.width;
		int h = imagedata.height;

		float degtriangle = (float) (imagedata.degree * Math.PI / 180);// 角度
		float radius = imagedata.lenParam.get(0).dr;
		// Same size formula as the unrolled panorama, e.g. radius 500 at 180° gives about
		// 1000x2000. Anything wider than 1024 is reset to 1024x512, which keeps a 2:1 aspect.
		int imgheight = (int) (2.0f * radius / degtriangle * Math.PI / 2) * 2;
		int imgwidth = 2 * imgheight;
		if (imgwidth > 1024) {
			imgwidth = 1024;
			imgheight = 512;
		}
		int panoPicWidth = imgwidth;
		int panoPicHeight = imgheight;
		int centerx = imagedata.lenParam.get(0).centerx;
		int centery = imagedata.lenParam.get(0).centery;
		fisherPixel = new int[w * h];
		bmp.getPixels(fisherPixel, 0, w, 0, 0, w, h);
		// The input bitmap is recycled here.
		bmp.recycle();

		// Axes used for yaw, pitch and roll respectively by rotatePointByLens.
		Vector3 uAxis = new Vector3(0, 0, -1);
		Vector3 vAxis = new Vector3(-1, 0, 0);
		Vector3 wAxis = new Vector3(0, -1, 0);
		Vector3 point = new Vector3();
		// Sized to the output, so that cal_sphere_xyz turns an output pixel into a direction on
		// the sphere.
		SphereUtil sphereutil = new SphereUtil(imgwidth, imgheight);
		int mTempColor = 0;
		int[] temparray = new int[panoPicWidth * panoPicHeight];
		for (int x = 0; x < panoPicWidth; x++) {
			for (int y = 0; y < panoPicHeight; y++) {
				// The one point vector is overwritten and returned for every pixel, so rotated is
				// only valid until the next call.
				Vector3 rotated = rotatePointByLens(point, sphereutil, imagedata.lenParam.get(0), x, y, uAxis, vAxis,
						wAxis);

				// Angle between the direction and the lens axis (y), times 2/fov. It is 0 at the
				// lens centre and 1 at half the field of view. At a 180° fov, a direction 45° off
				// axis gives 0.5.
				float scale = (float) (Math.atan2(Math.sqrt(rotated.x * rotated.x + rotated.z * rotated.z), rotated.y)
						* 2 / degtriangle);
				float angleb = (float) Math.atan2(rotated.z, rotated.x);

				// Simplifies to centerx + scale*radius*cos(angleb). With radius 500, centerx 960,
				// scale 0.5 and angleb 0, fx = 1210.
				float fx = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2 + (centerx - radius));
				float fy = (float) (0.5 * (1.0 + scale * Math.sin(angleb)) * radius * 2 + (centery - radius));
				// Points outside the lens circle are black. The margins below keep fx and fy
				// between 1 and size-2, so the 2x2 sample stays inside fisherPixel.
				if ((float) (Math.sqrt((fx - centerx) * (fx - centerx) + (fy - centery) * (fy - centery))) > radius) {
					mTempColor = Color.BLACK;
				} else {

					if (fx > w - 2) {
						mTempColor = Color.BLACK;
					} else if (fy > h - 2) {
						mTempColor = Color.BLACK;
					} else if (fx < 1 || fy < 1) {
						mTempColor = Color.BLACK;
					} else {
						mTempColor = sampleBilinear(fx, fy);
					}

				}
				temparray[y * panoPicWidth + x] = mTempColor;
			}
		}
		fisherPixel = null;
		Bitmap bitmap = Bitmap.createBitmap(panoPicWidth, panoPicHeight, Bitmap.Config.RGB_565);
		bitmap.setPixels(temparray, 0, panoPicWidth, 0, 0, panoPicWidth, panoPicHeight);
		Log.e("convertPanoUIImageByRotaion", "end-start=" + (System.currentTimeMillis() - begintime));
		return bitmap;
	}

	/**
	 * 拼接两张图片，依据两张图片的参数进行拼接
	 * 
	 * @param bitmap1
	 * @param bitmap2
	 * @return
	 */
	public Bitmap convertFisheyeToPanoByRotaion(Bitmap bitmap1, Bitmap bitmap2) {
		// Stitches two separate fisheye bitmaps, each treated as a centred lens with a 190° field.
		// The second is turned half a turn in yaw. The middle half of the panorama comes from the
		// first bitmap, the outer quarters from the second, and narrow bands around the quarter
		// columns blend the two.
		long begintime = System.currentTimeMillis();
		Image imgdata1 = null;
		Image imgdata2 = null;
		imgdata1 = createParamImage(bitmap1, 190, 0, 0, 0);
		// Math.PI works as half a turn because rotatePointByLens passes yaw to Rotation without a
		// degree conversion. Other methods show that Rotation takes radians, since they pass it
		// Math.toRadians.
		imgdata2 = createParamImage(bitmap2, 190, (float) Math.PI, 0, 0);
		imgdata1.deviveFilterWithBitmap(bitmap1);
		imgdata2.deviveFilterWithBitmap(bitmap2);

		// The lens with the larger radius is scaled down to the smaller one, so a single radius
		// can serve both mappings below. For example, dr 600 against 500 gives a scale of about
		// 0.833: a 1200x1200 image becomes 1000x1000, and its centre moves from 600 to 500.
		if (imgdata1.lenParam.get(0).dr > imgdata2.lenParam.get(0).dr) {
			float scale = 1.0f * imgdata2.lenParam.get(0).dr / imgdata1.lenParam.get(0).dr;
			imgdata1.width = (int) (imgdata1.width * scale);
			imgdata1.height = (int) (imgdata1.height * scale);

			imgdata1.lenParam.get(0).centerx = (int) (imgdata1.lenParam.get(0).centerx * scale);
			imgdata1.lenParam.get(0).centery = (int) (imgdata1.lenParam.get(0).centery * scale);
			imgdata1.lenParam.get(0).dr = (int) (imgdata1.lenParam.get(0).dr * scale);

			bitmap1 = scaleBitmap(bitmap1, imgdata1.width, imgdata1.height);
		} else if (imgdata1.lenParam.get(0).dr < imgdata2.lenParam.get(0).dr) {
			float scale = 1.0f * imgdata1.lenParam.get(0).dr / imgdata2.lenParam.get(0).dr;
			imgdata2.width = (int) (imgdata2.width * scale);
			imgdata2.height = (int) (imgdata2.height * scale);

			imgdata2.lenParam.get(0).centerx = (int) (imgdata2.lenParam.get(0).centerx * scale);
			imgdata2.lenParam.get(0).centery = (int) (imgdata2.lenParam.get(0).centery * scale);
			imgdata2.lenParam.get(0).dr = (int) (imgdata2.lenParam.get(0).dr * scale);

			bitmap2 = scaleBitmap(bitmap2, imgdata2.width, imgdata2.height);
		}

		int w1 = imgdata1.width;
		int h1 = imgdata1.height;
		int w2 = imgdata2.width;
		int h2 = imgdata2.height;

		// Field of view and radius come from the first image only. This holds for both lenses
		// because both use degree 190 and their radii were equalised above, up to int truncation.
		float degtriangle = (float) (imgdata1.degree * Math.PI / 180);// 角度
		float radius = imgdata1.lenParam.get(0).dr;
		int imgheight = (int) (2.0f * radius / degtriangle * Math.PI / 2) * 2;
		int imgwidth = 2 * imgheight;
		if (imgwidth > 1024) {
			imgwidth = 1024;
			imgheight = 512;
		}
		int panoPicWidth = imgwidth;
		int panoPicHeight = imgheight;
		int centerx = imgdata1.lenParam.get(0).centerx;
		int centery = imgdata1.lenParam.get(0).centery;

		int centerx2 = imgdata2.lenParam.get(0).centerx;
		int centery2 = imgdata2.lenParam.get(0).centery;

		int[] pixels1 = new int[w1 * h1];
		bitmap1.getPixels(pixels1, 0, w1, 0, 0, w1, h1);
		// Both inputs, including any scaled copy, are recycled once their pixels are copied.
		bitmap1.recycle();

		int[] pixels2 = new int[w2 * h2];
		bitmap2.getPixels(pixels2, 0, w2, 0, 0, w2, h2);
		bitmap2.recycle();

		Vector3 uAxis = new Vector3(0, 0, -1);
		Vector3 vAxis = new Vector3(-1, 0, 0);
		Vector3 wAxis = new Vector3(0, -1, 0);
		Vector3 point = new Vector3();
		SphereUtil sphereutil = new SphereUtil(imgwidth, imgheight);
		int[] temparray = new int[panoPicWidth * panoPicHeight];
		// 两个镜头重叠过渡带的半宽
		int rstWidth = (int) (10 / 2.0f * panoPicHeight / 180.0f);
		for (int x = 0; x < panoPicWidth; x++) {
			for (int y = 0; y < panoPicHeight; y++) {
				// With a width of 1024 and rstWidth 14, columns 271 to 753 use lens 1. Columns
				// below 242 or above 782 use lens 2. Columns 242 to 270 and 754 to 782 fall into
				// the blend branch.
				if (x > panoPicWidth * 1 / 4 + rstWidth && x < panoPicWidth * 3 / 4 - rstWidth) {
					Vector3 rotated = rotatePointByLens(point, sphereutil, imgdata1.lenParam.get(0), x, y, uAxis, vAxis,
							wAxis);
					float scale = (float) (Math.atan2(Math.sqrt(rotated.x * rotated.x + rotated.z * rotated.z),
							rotated.y) * 2 / degtriangle);
					float angleb = (float) Math.atan2(rotated.z, rotated.x);

					float fx = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2 + (centerx - radius));
					float fy = (float) (0.5 * (1.0 + scale * Math.sin(angleb)) * radius * 2 + (centery - radius));
					if ((float) (Math.sqrt((fx - centerx) * (fx - centerx) + (fy - centery) * (fy - centery))) > radius) {
						temparray[y * panoPicWidth + x] = Color.BLACK;
					} else {

						if (fx > w1 - 2) {
							temparray[y * panoPicWidth + x] = Color.BLACK;
						} else if (fy > h1 - 2) {
							temparray[y * panoPicWidth + x] = Color.BLACK;
						} else if (fx < 1 || fy < 1) {
							temparray[y * panoPicWidth + x] = Color.BLACK;
						} else {
							temparray[y * panoPicWidth + x] = sampleBilinearFromPixels(fx, fy, pixels1, imgdata1);
						}

					}
				} else if (x < panoPicWidth * 1 / 4 - rstWidth || x > panoPicWidth * 3 / 4 + rstWidth) {
					Vector3 rotated = rotatePointByLens(point, sphereutil, imgdata2.lenParam.get(0), x, y, uAxis, vAxis,
							wAxis);
					float scale = (float) (Math.atan2(Math.sqrt(rotated.x * rotated.x + rotated.z * rotated.z),
							rotated.y) * 2 / degtriangle);
					float angleb = (float) Math.atan2(rotated.z, rotated.x);

					float fx2 = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2 + (centerx2 - radius));
					float fy2 = (float) (0.5 * (1.0 + scale * Math.sin(angleb)) * radius * 2 + (centery2 - radius));
					if ((float) (Math.sqrt((fx2 - centerx2) * (fx2 - centerx2) + (fy2 - centery2) * (fy2 - centery2))) > radius) {
						temparray[y * panoPicWidth + x] = Color.BLACK;
					} else {

						if (fx2 > w2 - 2) {
							temparray[y * panoPicWidth + x] = Color.BLACK;
						} else if (fy2 > h2 - 2) {
							temparray[y * panoPicWidth + x] = Color.BLACK;
						} else if (fx2 < 1 || fy2 < 1) {
							temparray[y * panoPicWidth + x] = Color.BLACK;
						} else {
							temparray[y * panoPicWidth + x] = sampleBilinearFromPixels(fx2, fy2, pixels2, imgdata2);
						}

					}
				} else {
					Vector3 rotated = rotatePointByLens(point, sphereutil, imgdata1.lenParam.get(0), x, y, uAxis, vAxis,
							wAxis);
					float scale = (float) (Math.atan2(Math.sqrt(rotated.x * rotated.x + rotated.z * rotated.z),
							rotated.y) * 2 / degtriangle);
					float angleb = (float) Math.atan2(rotated.z, rotated.x);

					float fx = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2 + (centerx - radius));
					float fy = (float) (0.5 * (1.0 + scale * Math.sin(angleb)) * radius * 2 + (centery - radius));
					float distancefromlensleft = (float) (Math.sqrt((fx - centerx) * (fx - centerx)
							+ (fy - centery) * (fy - centery)));

					Vector3 rotated2 = rotatePointByLens(point, sphereutil, imgdata2.lenParam.get(0), x, y, uAxis,
							vAxis, wAxis);
					float scale2 = (float) (Math.atan2(Math.sqrt(rotated2.x * rotated2.x + rotated2.z * rotated2.z),
							rotated2.y) * 2 / degtriangle);
					float angleb2 = (float) Math.atan2(rotated2.z, rotated2.x);

					float fx2 = (float) (0.5 * (1.0 + scale2 * Math.cos(angleb2)) * radius * 2 + (centerx2 - radius));
					float fy2 = (float) (0.5 * (1.0 + scale2 * Math.sin(angleb2)) * radius * 2 + (centery2 - radius));
					float distancefromlensright = (float) (Math.sqrt((fx2 - centerx2) * (fx2 - centerx2) + (fy2 - centery2)
							* (fy2 - centery2)));

					// In the blend bands, a point seen by only one lens takes that lens's colour,
					// and a point seen by both is blended. A point seen by neither keeps the
					// array's initial 0.
					if (distancefromlensleft > radius && distancefromlensright < radius) {
						temparray[y * panoPicWidth + x] = sampleBilinearFromPixels(fx2, fy2, pixels2, imgdata2);
					} else if (distancefromlensleft < radius && distancefromlensright > radius) {
						temparray[y * panoPicWidth + x] = sampleBilinearFromPixels(fx, fy, pixels1, imgdata1);
					} else if (distancefromlensleft < radius && distancefromlensright < radius) {
						int color1 = sampleBilinearFromPixels(fx, fy, pixels1, imgdata1);
						int color2 = sampleBilinearFromPixels(fx2, fy2, pixels2, imgdata2);
						// Worked example with rstWidth 14: x = 242 gives alpha 0, so the colour is
						// all lens 2, and x = 270 gives alpha 1, all lens 1. On the right band the
						// alpha is flipped, so x = 754 is all lens 1 and x = 782 is all lens 2.
						int currentpos = 0;
						if (x > panoPicWidth / 2) {
							currentpos = x - (panoPicWidth * 3 / 4 - rstWidth);
						} else {
							currentpos = x - (panoPicWidth * 1 / 4 - rstWidth);
						}
						float alpha = currentpos * 1.0f / (rstWidth * 2);
						if (x > panoPicWidth / 2) {
							alpha = 1 - alpha;
						}

						float r, g, b;

						r = lerpColorChannel(Color.red(color2), Color.red(color1), alpha);
						g = lerpColorChannel(Color.green(color2), Color.green(color1), alpha);
						b = lerpColorChannel(Color.blue(color2), Color.blue(color1), alpha);
						// Color.rgb produces an opaque colour, so only the RGB channels are
						// blended.
						temparray[y * panoPicWidth + x] = Color.rgb((int) r, (int) g, (int) b);

					}

				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(panoPicWidth, panoPicHeight, Bitmap.Config.RGB_565);
		bitmap.setPixels(temparray, 0, panoPicWidth, 0, 0, panoPicWidth, panoPicHeight);
		Log.e("convertFisheyeToPanoByRotaion", "end-start=" + (System.currentTimeMillis() - begintime));
		return bitmap;
	}

	/**
	 * 依据图片image的devicename将鱼眼转为全景
	 * 
	 * @param bmp
	 * @param deviceName
	 * @return
	 */
	public Bitmap convertFisheyeToPanoByRotaion(Bitmap bmp, String deviceName) {
		// Builds a panorama from one bitmap holding two lens circles described by the named
		// device. lenParam.get(0) and get(1) must both exist after deviveFilterWithBitmap. Each
		// lens angle is stored in degrees and converted with Math.toRadians before rotating.
		long begintime = System.currentTimeMillis();
		Image imgdata = new Image();
		imgdata.devicename = deviceName;
		imgdata.deviveFilterWithBitmap(bmp);

		float radius = imgdata.lenParam.get(0).dr;
		float degtriangle = (float) (imgdata.degree * Math.PI / 180);// 角度
		// Height is computed in two truncating steps. Radius 500 at 200° gives 1000/3.49 → 286,
		// then 286*π/2 → 449, times 2 = 898 rows and 1796 columns.
		int panoPicHeight = (int) (2.0f * radius / degtriangle);
		panoPicHeight = (int) (panoPicHeight * Math.PI / 2) * 2;
		int panoPicWidth = panoPicHeight * 2;

		fisherPixel = new int[imgdata.width * imgdata.height];
		bmp.getPixels(fisherPixel, 0, imgdata.width, 0, 0, imgdata.width, imgdata.height);
		// The input bitmap is recycled here.
		bmp.recycle();

		Vector3 uAxis = new Vector3(0, 0, -1);
		Vector3 vAxis = new Vector3(-1, 0, 0);
		Vector3 wAxis = new Vector3(0, -1, 0);
		Vector3 tempPoint = new Vector3();
		Vector3 tempPointOfLeft = new Vector3();
		Vector3 tempPointOfRight = new Vector3();
		SphereUtil sphereutil = new SphereUtil(panoPicWidth, panoPicHeight);
		int mTempColor = 0;
		int[] temparray = new int[panoPicWidth * panoPicHeight];
		// 两个镜头重叠过渡带的半宽
		int rstWidth = (int) ((imgdata.degree - 180.0f) / 2.0f * panoPicHeight / 180.0f);
		for (int x = 0; x < panoPicWidth; x++) {
			for (int y = 0; y < panoPicHeight; y++) {
				// Rotation changes its vector in place. For that reason the blend branch reloads
				// the unrotated direction from sphereutil.dx, dy and dz for each lens instead of
				// reusing tempPoint.
				sphereutil.cal_sphere_xyz(x, y);
				tempPoint.x = sphereutil.dx;
				tempPoint.y = sphereutil.dy;
				tempPoint.z = sphereutil.dz;
				// Columns between the quarter marks use lens index 1, the outer columns use lens
				// index 0, and columns within rstWidth of a quarter mark are blended.
				if (x >= panoPicWidth * 1 / 4 - rstWidth && x <= panoPicWidth * 3 / 4 + rstWidth) {
					if (x > panoPicWidth * 1 / 4 + rstWidth && x < panoPicWidth * 3 / 4 - rstWidth) {
						// Rotations are applied in the order yaw, pitch, roll, and each only when
						// non-zero. Changing the order changes the result, because rotations about
						// different axes do not commute.
						if (imgdata.lenParam.get(1).yaw != 0) {
							float angle = (float) Math.toRadians(imgdata.lenParam.get(1).yaw);
							sphereutil.Rotation(uAxis, angle, tempPoint);
						}
						if (imgdata.lenParam.get(1).pitch != 0) {
							sphereutil.Rotation(vAxis, (float) Math.toRadians(imgdata.lenParam.get(1).pitch), tempPoint);
						}
						if (imgdata.lenParam.get(1).roll != 0) {
							sphereutil.Rotation(wAxis, (float) Math.toRadians(imgdata.lenParam.get(1).roll), tempPoint);
						}

						float scale = (float) (Math.atan2(Math.sqrt(tempPoint.x * tempPoint.x + tempPoint.z
								* tempPoint.z), tempPoint.y) * 2 / degtriangle); // 渐进拉伸比例
						float angleb = (float) Math.atan2(tempPoint.z, tempPoint.x);

						float fx = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2
								+ (imgdata.lenParam.get(1).centerx - radius)); // 原始图片中X坐标值要延展的值
						float fy = (float) (0.5 * (1.0 + scale * Math.sin(angleb)) * radius * 2
								+ (imgdata.lenParam.get(1).centery - radius)); // 原始图片中Y坐标值要延展的值
						float offx = fx - imgdata.lenParam.get(1).centerx;
						float offy = fy - imgdata.lenParam.get(1).centery;
						// The value -1, -1 marks a point outside the lens circle, and the check
						// below turns it into black.
						if ((float) Math.sqrt(offy * offy + offx * offx) > radius) {
							fx = -1;
							fy = -1;
						}
						if (fx == -1 && fy == -1) {
							mTempColor = Color.BLACK;
						} else {
							mTempColor = sampleBilinearFisheye(fx, fy, imgdata);
						}
						// From here on, tempPointOfRight is the same object as tempPoint. The
						// blend branch computes the left lens's fx and fy before it reloads the
						// right vector. That ordering keeps such sharing from mixing the two
						// lenses.
						tempPointOfRight = tempPoint;
					} else if (x >= panoPicWidth * 1 / 4 - rstWidth && x <= panoPicWidth * 1 / 4 + rstWidth
							|| x >= panoPicWidth * 3 / 4 - rstWidth && x <= panoPicWidth * 3 / 4 + rstWidth) {
						tempPointOfLeft.x = sphereutil.dx;
						tempPointOfLeft.y = sphereutil.dy;
						tempPointOfLeft.z = sphereutil.dz;
						if (imgdata.lenParam.get(0).yaw != 0) {
							float angle = (float) Math.toRadians(imgdata.lenParam.get(0).yaw);
							sphereutil.Rotation(uAxis, angle, tempPointOfLeft);
						}
						if (imgdata.lenParam.get(0).pitch != 0) {
							sphereutil.Rotation(vAxis, (float) Math.toRadians(imgdata.lenParam.get(0).pitch),
									tempPointOfLeft);
						}
						if (imgdata.lenParam.get(0).roll != 0) {
							sphereutil.Rotation(wAxis, (float) Math.toRadians(imgdata.lenParam.get(0).roll),
									tempPointOfLeft);
						}
						float scale = (float) (Math.atan2(Math.sqrt(tempPointOfLeft.x * tempPointOfLeft.x
								+ tempPointOfLeft.z * tempPointOfLeft.z), tempPointOfLeft.y) * 2 / degtriangle);
						float angleb = (float) Math.atan2(tempPointOfLeft.z, tempPointOfLeft.x);
						float fx = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2
								+ (imgdata.lenParam.get(0).centerx - radius));
						// Algebraically the same as the fy formula used elsewhere: centery +
						// scale*radius*sin(angleb).
						float fy = (float) ((Math.sin(angleb) * scale + 1.0) * 0.5 * radius * 2
								+ (imgdata.lenParam.get(0).centery - radius));

						tempPointOfRight.x = sphereutil.dx;
						tempPointOfRight.y = sphereutil.dy;
						tempPointOfRight.z = sphereutil.dz;
						if (imgdata.lenParam.get(1).yaw != 0) {
							float angle = (float) Math.toRadians(imgdata.lenParam.get(1).yaw);
							sphereutil.Rotation(uAxis, angle, tempPointOfRight);
						}
						if (imgdata.lenParam.get(1).pitch != 0) {
							sphereutil.Rotation(vAxis, (float) Math.toRadians(imgdata.lenParam.get(1).pitch),
									tempPointOfRight);
						}
						if (imgdata.lenParam.get(1).roll != 0) {
							sphereutil.Rotation(wAxis, (float) Math.toRadians(imgdata.lenParam.get(1).roll),
									tempPointOfRight);
						}
						float scale2 = (float) (Math.atan2(Math.sqrt(tempPointOfRight.x * tempPointOfRight.x
								+ tempPointOfRight.z * tempPointOfRight.z), tempPointOfRight.y) * 2 / degtriangle);
						float angleb2 = (float) Math.atan2(tempPointOfRight.z, tempPointOfRight.x);
						float fx2 = (float) (0.5 * (1.0 + scale2 * Math.cos(angleb2)) * radius * 2
								+ (imgdata.lenParam.get(1).centerx - radius));
						float fy2 = (float) ((Math.sin(angleb2) * scale2 + 1.0) * 0.5 * radius * 2
								+ (imgdata.lenParam.get(1).centery - radius));

						float offx = fx - imgdata.lenParam.get(0).centerx;
						float offy = fy - imgdata.lenParam.get(0).centery;
						float distancefromlensleft = (float) Math.sqrt(offy * offy + offx * offx);
						if (distancefromlensleft > radius) {
							fx = -1;
							fy = -1;
						}
						float offx2 = fx2 - imgdata.lenParam.get(1).centerx;
						float offy2 = fy2 - imgdata.lenParam.get(1).centery;
						float distancefromlensright = (float) Math.sqrt(offy2 * offy2 + offx2 * offx2);
						if (distancefromlensright > radius) {
							fx2 = -1;
							fy2 = -1;
						}

						// A point that only one lens covers takes that lens's colour, and one
						// covered by both is blended. When neither lens covers it, the colour is
						// 0.
						if (fx == -1 && fy == -1 && distancefromlensright <= radius) {
							mTempColor = sampleBilinearFisheye(fx2, fy2, imgdata);
						} else if (distancefromlensleft < radius && fx2 == -1 && fy2 == -1) {
							mTempColor = sampleBilinearFisheye(fx, fy, imgdata);
						} else if (distancefromlensleft < radius && distancefromlensright < radius) {
							// Worked example with rstWidth 49 and width 1796: x = 400 gives alpha
							// 0, the pure lens 0 colour, and x = 498 gives alpha 1, pure lens 1.
							// On the right band the alpha is flipped, so lens 1 stays on the inner
							// side.
							int currentpos = x - (panoPicWidth * 1 / 4 - rstWidth);
							if (x > panoPicWidth / 2) {
								currentpos = x - (panoPicWidth * 3 / 4 - rstWidth);
							}
							float alpha = currentpos * 1.0f / (rstWidth * 2);
							if (x > panoPicWidth / 2) {
								alpha = 1 - alpha;
							}
							int color1 = sampleBilinearFisheye(fx, fy, imgdata);
							int color2 = sampleBilinearFisheye(fx2, fy2, imgdata);
							float r = lerpColorChannel(Color.red(color1), Color.red(color2), alpha);
							float b = lerpColorChannel(Color.blue(color1), Color.blue(color2), alpha);
							float g = lerpColorChannel(Color.green(color1), Color.green(color2), alpha);
							mTempColor = Color.rgb((int) r, (int) g, (int) b);
						} else {
							mTempColor = 0;
						}
					} else {
						mTempColor = 0;
					}
				} else {
					if (imgdata.lenParam.get(0).yaw != 0) {
						float angle = (float) Math.toRadians(imgdata.lenParam.get(0).yaw);
						sphereutil.Rotation(uAxis, angle, tempPoint);
					}
					if (imgdata.lenParam.get(0).pitch != 0) {
						sphereutil.Rotation(vAxis, (float) Math.toRadians(imgdata.lenParam.get(0).pitch), tempPoint);
					}
					if (imgdata.lenParam.get(0).roll != 0) {
						sphereutil.Rotation(wAxis, (float) Math.toRadians(imgdata.lenParam.get(0).roll), tempPoint);
					}
					float scale = (float) (Math.atan2(Math.sqrt(tempPoint.x * tempPoint.x + tempPoint.z
							* tempPoint.z), tempPoint.y) * 2 / degtriangle); // 渐进拉伸比例
					float angleb = (float) Math.atan2(tempPoint.z, tempPoint.x);

					float fx = (float) (0.5 * (1.0 + scale * Math.cos(angleb)) * radius * 2
							+ (imgdata.lenParam.get(0).centerx - radius)); // 原始图片中X坐标值要延展的值
					float fy = (float) (0.5 * (1.0 + scale * Math.sin(angleb)) * radius * 2
							+ (imgdata.lenParam.get(0).centery - radius)); // 原始图片中Y坐标值要延展的值
					float offx = fx - imgdata.lenParam.get(0).centerx;
					float offy = fy - imgdata.lenParam.get(0).centery;
					if ((float) Math.sqrt(offy * offy + offx * offx) > radius) {
						fx = -1;
						fy = -1;
					}
					if (fx == -1 && fy == -1) {
						mTempColor = Color.BLACK;
					} else {
						mTempColor = sampleBilinearFisheye(fx, fy, imgdata);
					}
					// tempPointOfLeft becomes the same object as tempPoint, which is safe because
					// each pixel reloads tempPoint from sphereutil first.
					tempPointOfLeft = tempPoint;
				}

				temparray[y * panoPicWidth + x] = mTempColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(panoPicWidth, panoPicHeight, Bitmap.Config.RGB_565);
		bitmap.setPixels(temparray, 0, panoPicWidth, 0, 0, panoPicWidth, panoPicHeight);
		Log.e("convertFisheyeToPanoByRotaion", "end-start=" + (System.currentTimeMillis() - begintime));
		return bitmap;
	}

	/**
	 * 直接提取贴合图片
	 * 
	 * @param bmp
	 * @param imgdata
	 * @return
	 */
	public Bitmap StitchImage(Bitmap bmp, Image imgdata) {
		// Stitches one bitmap holding two lenses into a fixed 1024x512 panorama, using the
		// distortion model. Lens positions are computed in original-resolution coordinates, tested
		// against each lens circle, and then scaled to the current bitmap.
		long begintime = System.currentTimeMillis();

		// The size is taken from the bitmap before deviveFilterWithBitmap, so the lens data and
		// the pixel copy below match this bitmap.
		imgdata.width = bmp.getWidth();
		imgdata.height = bmp.getHeight();
		imgdata.deviveFilterWithBitmap(bmp);
		disStruct = new DistortiondataStruct(imgdata);

		LenParam fishEye1 = imgdata.lenParam.get(0);// 第一个镜头设置
		LenParam fishEye2 = imgdata.lenParam.get(1);// 第二个镜头设置
		float radius = fishEye1.dr;
		float radius2 = fishEye2.dr;

		int w1 = imgdata.width;
		int h1 = imgdata.height;

		fisherPixel = new int[w1 * h1];
		bmp.getPixels(fisherPixel, 0, w1, 0, 0, w1, h1);
		// The input bitmap is recycled here.
		bmp.recycle();

		int panoPicWidth = 1024;
		int panoPicHeight = 512;
		SphereUtil sphereutil = new SphereUtil(panoPicWidth, panoPicHeight);
		int[] temparray = new int[panoPicWidth * panoPicHeight];

		int currentPixelColor = 0;

		// Band half-width from maskdegree; for example, maskdegree 200 gives (int)(10*512/180) =
		// 28 columns.
		int rstWidth = (int) ((imgdata.maskdegree - 180.0f) / 2.0f * panoPicHeight / 180.0f);
		for (int x = 0; x < panoPicWidth; x++) {
			for (int y = 0; y < panoPicHeight; y++) {
				boolean lens1Lost = false, lens2Lost = false;
				sphereutil.cal_sphere_xyz(x, y);

				// Both lens positions are computed for every pixel, whichever region it falls in.
				// Both calls start from the same direction that cal_sphere_xyz just stored.
				PointF point1 = getLenPointFromStitchImage(sphereutil, imgdata, fishEye1, disStruct);
				PointF point2 = getLenPointFromStitchImage(sphereutil, imgdata, fishEye2, disStruct);

				// Distances are measured before rescaling, because centerx, centery and dr are in
				// the original-resolution space that getLenPointFromStitchImage returns.
				float distance1 = (float) (Math.sqrt((point1.x - fishEye1.centerx) * (point1.x - fishEye1.centerx)
						+ (point1.y - fishEye1.centery) * (point1.y - fishEye1.centery)));
				if (distance1 > radius) {
					lens1Lost = true;
				}

				float distance2 = (float) (Math.sqrt((point2.x - fishEye2.centerx) * (point2.x - fishEye2.centerx)
						+ (point2.y - fishEye2.centery) * (point2.y - fishEye2.centery)));
				if (distance2 > radius2) {
					lens2Lost = true;
				}
				// 由原图坐标换算到当前图片坐标
				point1.x = imgdata.width * point1.x / imgdata.originwidth;
				point1.y = imgdata.height * point1.y / imgdata.originheight;
				point2.x = imgdata.width * point2.x / imgdata.originwidth;
				point2.y = imgdata.height * point2.y / imgdata.originheight;
				// 256 and 768 are the quarter columns of the fixed 1024 width, and 512 is the
				// centre. The middle columns use lens 2 and the outer columns lens 1.
				if (x >= 256 - rstWidth && x <= 768 + rstWidth) {
					if (x > 256 + rstWidth && x < 768 - rstWidth) {
						if (lens2Lost) {
							currentPixelColor = Color.BLACK;
						} else {
							currentPixelColor = sampleBilinearFisheye(point2.x, point2.y, imgdata);
						}
					} else if (x >= 256 - rstWidth && x <= 256 + rstWidth || x >= 768 - rstWidth && x <= 768 + rstWidth) {
						if (lens1Lost && distance2 <= radius) {
							currentPixelColor = sampleBilinearFisheye(point2.x, point2.y, imgdata);
						} else if (distance1 < radius && lens2Lost) {
							currentPixelColor = sampleBilinearFisheye(point1.x, point1.y, imgdata);
						} else if (distance1 < radius && distance2 < radius) {
							// set both lens pixel color
							int currentpos = x - (256 - rstWidth);// 距离边缘的距离
							if (x > 512) {
								currentpos = x - (768 - rstWidth);// 距离边缘的距离
							}
							float alpha = currentpos * 1.0f / (rstWidth * 2);
							if (x > 512) {
								alpha = 1 - alpha;
							}

							float r, g, b;
							int pixel1 = sampleBilinearFisheye(point1.x, point1.y, imgdata);
							int pixel2 = sampleBilinearFisheye(point2.x, point2.y, imgdata);

							r = lerpColorChannel(Color.red(pixel1), Color.red(pixel2), alpha);
							b = lerpColorChannel(Color.blue(pixel1), Color.blue(pixel2), alpha);
							g = lerpColorChannel(Color.green(pixel1), Color.green(pixel2), alpha);
							currentPixelColor = Color.rgb((int) r, (int) g, (int) b);

						} else {
							currentPixelColor = 0;
						}
					} else {
						currentPixelColor = 0;
					}
				} else {
					if (lens1Lost) {
						currentPixelColor = Color.BLACK;
					} else {
						currentPixelColor = sampleBilinearFisheye(point1.x, point1.y, imgdata);
					}
				}

				temparray[y * panoPicWidth + x] = currentPixelColor;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(panoPicWidth, panoPicHeight, Bitmap.Config.RGB_565);
		bitmap.setPixels(temparray, 0, panoPicWidth, 0, 0, panoPicWidth, panoPicHeight);
		Log.e("stitch", "end-start=" + (System.currentTimeMillis() - begintime));
		return bitmap;
	}

	/**
	 * 贴合图片，获取球上一点对应某一鱼眼的原图像的位置
	 * 
	 * @param sphereutil
	 * @param imgdata
	 * @param lenParam
	 * @param disStruct
	 * @return
	 */
	private PointF getLenPointFromStitchImage(SphereUtil sphereutil, Image imgdata, LenParam lenParam,
			DistortiondataStruct disStruct) {
		// Rotates the current sphere direction into this lens's frame and converts its angle from
		// the optical axis into a distorted radius. It returns the matching point in
		// original-resolution coordinates, clamped to [1, size-1].
		int radius = lenParam.dr;
		Vector3 uAxis = new Vector3(0, 0, -1);
		Vector3 vAxis = new Vector3(-1, 0, 0);
		Vector3 wAxis = new Vector3(0, -1, 0);
		Vector3 point1 = new Vector3();

		// The direction is copied into a fresh vector, so the rotation here acts on that copy.
		point1.x = sphereutil.dx;
		point1.y = sphereutil.dy;
		point1.z = sphereutil.dz;
		if (lenParam.yaw != 0) {
			float angle = (float) Math.toRadians(lenParam.yaw);
			sphereutil.Rotation(uAxis, angle, point1);
		}
		if (lenParam.pitch != 0) {
			sphereutil.Rotation(vAxis, (float) Math.toRadians(lenParam.pitch), point1);
		}
		if (lenParam.roll != 0) {
			sphereutil.Rotation(wAxis, (float) Math.toRadians(lenParam.roll), point1);
		}

		// 与镜头光轴的夹角（度）
		float currentAngle = (float) ((float) Math.atan2(Math.sqrt(point1.x * point1.x + point1.z * point1.z),
				point1.y) / Math.PI * 180);
		// The angle is normalised so that half the field of view is 1; at degree 200, a 50°
		// direction gives 0.5. The returned value is then used as the fraction of dr from the lens
		// centre.
		float dist = disStruct.GetDistortValue(currentAngle / (imgdata.degree / 2.0f), imgdata.device, lenParam);
		float angleb = (float) Math.atan2(point1.z, point1.x);

		// Algebraically centerx + dist*radius*cos(angleb); the fy1 line is the matching sine form.
		float fx1 = (float) (0.5 * (1.0 + dist * Math.cos(angleb)) * radius * 2 + (lenParam.centerx - radius));
		float fy1 = (float) ((Math.sin(angleb) * dist + 1.0) * 0.5 * radius * 2 + (lenParam.centery - radius));

		// The clamp uses the original size because the point is still in original coordinates;
		// StitchImage rescales it afterwards.
		float px = Math.max(Math.min(fx1, imgdata.originwidth - 1), 1.0f);
		float py = Math.max(Math.min(fy1, imgdata.originheight - 1), 1.0f);
		return new PointF(px, py);
	}

	/**
	 * 取球面上(x, y)处的点，按镜头参数旋转；角度不做弧度换算，直接传入
	 */
	private Vector3 rotatePointByLens(Vector3 point, SphereUtil sphereutil, LenParam lenParam, int x, int y,
			Vector3 uAxis, Vector3 vAxis, Vector3 wAxis) {
		// Fills the caller's point from sphereutil's direction for (x, y), rotates it in place,
		// and returns the same object. Angles go to Rotation unchanged, so the lens parameters
		// used on this path must already be in radians.
		sphereutil.cal_sphere_xyz(x, y);
		point.x = sphereutil.dx;
		point.y = sphereutil.dy;
		point.z = sphereutil.dz;
		if (lenParam.yaw != 0) {
			sphereutil.Rotation(uAxis, lenParam.yaw, point);
		}
		if (lenParam.pitch != 0) {
			sphereutil.Rotation(vAxis, lenParam.pitch, point);
		}
		if (lenParam.roll != 0) {
			sphereutil.Rotation(wAxis, lenParam.roll, point);
		}
		return point;
	}

	/**
	 * 以参数创建图片
	 * 
	 * @param bitmap
	 * @param degree
	 * @param rotationx
	 * @param rotationy
	 * @param rotationz
	 * @return
	 */
	private Image createParamImage(Bitmap bitmap, int degree, float rotationx, float rotationy, float rotationz) {
		// Describes a lens circle centred in the bitmap with a radius of half the height. A
		// 1920x1080 bitmap gives centre (960, 540) and dr 540.
		Image dataimg = new Image();
		dataimg.width = bitmap.getWidth();
		dataimg.height = bitmap.getHeight();
		dataimg.degree = degree;
		LenParam param = new LenParam();
		param.centerx = dataimg.width / 2;
		param.centery = dataimg.height / 2;
		param.dr = dataimg.height / 2;
		param.yaw = rotationx;
		param.pitch = rotationy;
		param.roll = rotationz;
		dataimg.lenParam.add(param);
		return dataimg;
	}

	/**
	 * Linear blend: t = 0 returns va and t = 1 returns vb. With va 200, vb 100 and t = 0.25, the
	 * result is 175.
	 */
	private float lerpColorChannel(int va, int vb, float t) {
		return (1 - t) * va + vb * t;
	}

	/**
	 * Draws the whole source scaled into a new RGB_565 bitmap of the target size, which drops any
	 * alpha. The source bitmap is left as it is.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int bitmapwidth, int bitmapheight) {
		Bitmap rertBitmap = Bitmap.createBitmap(bitmapwidth, bitmapheight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(rertBitmap);

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmapwidth,
				bitmapheight), null);
		return rertBitmap;
	}

}
