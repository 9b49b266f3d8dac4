/*
 * Renders a single circular fisheye image by building per-vertex texture coordinates that sample
 * the lens circle in concentric rings. init must run before drawing: it rescales the first lens
 * parameter to the loaded image size, builds a distortion lookup, and fills textureCoords for a
 * serpentine triangle-strip grid. Each sample point goes through mapToRealXY, which defers to the
 * distortion data, so the ring geometry and the distortion table must come from the same image.
 * drawFrame relies on the parent's drawing and only adds a second front/back pass.
 */
package com.player.render;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.engine.Vector3;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.DistortiondataStruct;
import com.player.util.SphereUtil;

import org.opencv.core.Point;

public class CircleSphereModel extends SphereRenderer {
	private static final String tag = CircleSphereModel.class.getSimpleName();
	/**
	 * Sphere direction helper sized to the parent's grid; projectPoint reads its dx, dy and dz
	 * after each cal_sphere_xyz call.
	 */
	SphereUtil sphere = new SphereUtil(gridColumns, gridRows);
	/**
	 * Distortion lookup built from the image in init; it stays null until then, so mapToRealXY
	 * cannot be used before init.
	 */
	DistortiondataStruct distortionData;	
	int frameIndex;
	Vector3 scratchVector = new Vector3();
	int frameCount;	

	/**
	 * Initialize rendering support for the given image.
	 */
	@Override
	public void init(Image img) {
		super.init(img);
		// Only the first lens entry is read below, so an empty list is the one case that stops
		// initialisation.
		if (currentImage.lenParam.isEmpty()) {
			DLog.w(tag, "标注信息未获取到,初始化失败  !!!");
			initialized = false;
			return;
		}

		// Converts lens pixel values from the original capture size to the decoded size, changing
		// the shared LenParam in place; for example width 1920 over originwidth 3840 gives 0.5, so
		// a dr of 1000 becomes 500.
		if (img.originwidth != 0){
			double mixvalue = img.width * 1.0d/img.originwidth;
			LenParam param = img.lenParam.get(0);
			param.dr = (int) (param.dr * mixvalue);
			param.centerx = (int) (param.centerx * mixvalue);
			param.centery = (int) (param.centery * mixvalue);
		} else {
			DLog.w(tag, "img.originwidth ==0 ， not scale   !!!");
		}

		rotationMode = 0;
		distortionData = new DistortiondataStruct(img);

		// Rows cover only the lens's field of view out of a full 360 degrees; for example degree
		// 220 and gridRows 50 gives ceil(30.56) = 31 rows.
		int rows = (int)Math.ceil(img.degree * gridRows / 360f);
		vertexCount = (gridColumns + 1) * rows * 2;
		int miny = 0;
		int minRadius = currentImage.lenParam.get(0).centerx - currentImage.lenParam.get(0).dr;
		int x = currentImage.lenParam.get(0).centerx;
		PointF pos = mapToRealXY((float) x, (float) currentImage.lenParam.get(0).centery);
		// miny ends up as the undistorted radius whose mapped point reaches the lens edge. If
		// stepping runs past x = 0 it falls back to dr, and it stays 0 when the center already
		// maps inside the edge.
		if(pos.x > minRadius){
			// Step left from the center until the mapped x is within 4 pixels of the lens circle's left edge.
			while ((Math.abs(pos.x - minRadius) > 4) && (x >= 0)) {
				x -= 2;
				pos = mapToRealXY((float) x, (float) currentImage.lenParam.get(0).centery);
			}
			if (x < 0){
				miny = img.lenParam.get(0).dr;
			} else {
				miny = currentImage.lenParam.get(0).centerx - x;
			}
		}

		Log.d("PanoPlayer", "dstr " + miny + " : img.dr" + img.lenParam.get(0).dr);
		// For this device and rotation the search result is replaced by the full radius and the
		// flipped flag is set.
		if ((currentImage.rz == -90.0f) && (currentImage.device == 360)) {
			miny = img.lenParam.get(0).dr;
			flipped = 1;
		}
		// Radial pixel step per ring, obtained by scaling miny by angleStep over half the field of
		// view in radians; ring r spans radii r1 = r*pitchOffset to r2 = r1 + pitchOffset.
		float pitchOffset = (float) (miny * angleStep / (img.degree * Math.PI / 360));
		float[] texData;
		texData = new float[vertexCount * 2];
		int colIncrement=1;
		for (int r=0; r<rows-1; ++r) {
			float r1 = pitchOffset * r;
			float r2 = pitchOffset + r1;
			// Odd rows walk the angle backwards so that consecutive rows join into one continuous
			// triangle strip.
			Boolean doLeftToRight = (colIncrement == 1);
			for (int c=0; c<=gridColumns; c++) {
				float[] f = new float[4];
				int k;
				float val ;
				if (doLeftToRight) {
					val = (c * angleStep);
				} else {
					val = (float) (angleStep * (gridColumns - c));
				}
				float sin1 = (float) Math.sin(val);
				float cos1 = (float) Math.cos(val);
				// Each column stores an inner point then an outer point, which become the two
				// strip vertices of that column.
				PointF xy1 = mapToRealXY((float)(img.lenParam.get(0).centerx + sin1 * r1), (float)(img.lenParam.get(0).centery + cos1 * r1));
				f[0] = xy1.x;
				f[1] = xy1.y;
				xy1 = mapToRealXY((float)(img.lenParam.get(0).centerx + sin1 * r2), (float)(img.lenParam.get(0).centery + cos1 * r2));
				f[2] = xy1.x;
				f[3] = xy1.y;
				// In this case the ring is written to the mirrored slot, row rows-2-r and column
				// gridColumns-c, with inner and outer swapped and no texturerange scaling. For r =
				// 0 and c = 0 it lands in the last column of row rows-2.
				if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT) && (currentImage.rz == -180.0f)) {
					k = ((rows - 2 - r) * (gridColumns + 1) + gridColumns - c) * 4;
					texData[k++] = f[2] / img.width;
					texData[k++] = f[3] / img.height;
					texData[k++] = f[0] / img.width;
					texData[k] = f[1] / img.height;
				} else {
					k = ((gridColumns + 1) * r + c) * 4;
					texData[k++] = (f[0] / img.width) * currentImage.texturerange.x;
					texData[k++] = (f[1] / img.height) * currentImage.texturerange.y;
					texData[k++] = (f[2] / img.width) * currentImage.texturerange.x;
					texData[k] = (f[3] / img.height) * currentImage.texturerange.y;
				}
			}
			colIncrement *= -1;
		}
		textureCoords = createFloatBuffer(texData);
	}

	PointF mapToRealXY(float x, float y){
		return distortionData.getRealXY(x, y);
	}

	/**
	 * Maps grid cell (c, r) to fisheye pixel coordinates. theta is the angle from +y in degrees,
	 * and ratio is 1 at the edge of the field of view, so x = centerx + ratio*dr*cos(phi). The
	 * result is then rescaled from original to current size when originwidth is non-zero.
	 */
	private Point projectPoint(int c, int r, Image img) {
		sphere.cal_sphere_xyz(c, r);
		Vector3 sphereVec = new Vector3();
		sphereVec.x = sphere.dx;
		sphereVec.y = sphere.dy;
		sphereVec.z = sphere.dz;

		double len = Math.sqrt(sphereVec.x*sphereVec.x+sphereVec.z*sphereVec.z);
		float theta = (float) ((float) Math.atan2(len, sphereVec.y) / Math.PI * 180);
		float ratio = theta / (img.degree / 2f);
		float phi = (float) Math.atan2(sphereVec.z, sphereVec.x);
		double R = ratio * Math.cos(phi);
		double rd = (1+R) * 0.5 * img.lenParam.get(0).dr*2;

		float x = (float) (currentImage.lenParam.get(0).centerx - img.lenParam.get(0).dr + rd);
		float y = (float) ((1 + ratio * Math.sin(phi)) * 0.5 * img.lenParam.get(0).dr*2 + (currentImage.lenParam.get(0).centery - img.lenParam.get(0).dr));
		if (currentImage.originwidth != 0){
			x = x * currentImage.width / currentImage.originwidth;
			y = y * currentImage.height / currentImage.originheight;
		} else {
			Log.w(tag, "GetimgXY () --> imgdata.originwidth==0");
		}
		Point p = new Point(x, y);
		return p;
	}

	@Override
	protected void applyRotation(float[] mModel) {
		// rotateM post-multiplies, so the fixed 90-degree yaw is applied before the image's rx, ry
		// and rz, in that order.
		Matrix.rotateM(mModel, 0, 90f, 0f, 1f, 0f);
		if(currentImage != null){
			Matrix.rotateM(mModel, 0, currentImage.rx, 1f, 0f, 0f);
			Matrix.rotateM(mModel, 0, currentImage.ry, 0f, 1f, 0f);
			Matrix.rotateM(mModel, 0, currentImage.rz, 0f, 0f, 1f);
		}
	}

	@Override
	protected void drawFrame(float[] matrix) {
		super.drawFrame(matrix);
		// In front/back mode two more strips of halfVertexCount vertices each are drawn, pairing
		// the front texture and position buffers, then the back ones; the pass is skipped unless
		// both texture buffers exist.
		if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)){
			if( (textureCoords != null) && (textureCoordsB != null)){
				GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
				GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, halfVertexCount);

				GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordsB);
				GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, backVertexBuffer);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, halfVertexCount);
			}
		}
	}	
}
