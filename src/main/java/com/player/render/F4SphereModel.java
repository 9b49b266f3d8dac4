/*
 * Renders a panorama captured by four fisheye lenses, each lens with its own calibration and
 * texture unit. init builds a flat serpentine grid of positions plus four parallel
 * texture-coordinate buffers, one per lens, by projecting every grid vertex through projectPoint
 * with that lens's parameters. loadShaders must run first to obtain the program and the attribute
 * and uniform handles that drawFrame uses. drawFrame selects one of three shader modes (plane,
 * flat line or sphere) through the modetype uniform and binds all four lens textures.
 * buildPlaneGeometry is rebuilt on every plane-mode frame so that it follows the current view
 * size.
 */
package com.player.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.engine.ShaderUtil;
import com.player.engine.Vector3;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.SphereUtil;

import java.nio.FloatBuffer;

import org.opencv.core.Point;

public class F4SphereModel extends SphereRenderer {
	private static final String tag = F4SphereModel.class.getSimpleName();
	/**
	 * Uniform locations for the shader mode selector and the horizontal plane extent, filled in
	 * loadShaders.
	 */
	protected int modeTypeHandle, xLimitHandle;
	/**
	 * Per-lens texture coordinates over the shared grid, indexed by lens number. Entry 0 is null
	 * until init completes, and drawFrame checks this before line and sphere drawing.
	 */
	FloatBuffer[] lineTexCoordBuffers = new FloatBuffer[4];
	/**
	 * Despite the name, these hold the screen positions of the four vertical plane strips built by
	 * buildPlaneGeometry.
	 */
	FloatBuffer[] planeTexCoordBuffers = new FloatBuffer[4];
	protected int[] texCoordHandles = new int[4], textureHandles = new int[4], yawHandles = new int[4];
	protected float xLimit = 0.0f;
	/**
	 * Per-lens yaw values in degrees, computed at the end of init.
	 */
	protected float[] yaws = new float[4];
	/**
	 * Rotation axes used by projectPoint, each pointing along a negative coordinate axis.
	 */
	Vector3 yawAxis = new Vector3(0, 0, -1), pitchAxis = new Vector3(-1, 0, 0), rollAxis = new Vector3(0, -1, 0);
	SphereUtil sphere = new SphereUtil(gridColumns, gridRows);

	/**
	 * Initialize rendering support for the given image.
	 */
	@Override
	public void init(Image img) {
		super.init(img);
		float[] vertexData;
		vertexData = new float[vertexCount * 2];
		int colIncrement=1;
		computeScale(viewWidth, viewHeight);
		
		// Grid positions span -scaleX..scaleX horizontally and scaleY down to -scaleY vertically.
		// Each column contributes a top vertex and a bottom vertex for its row, and the column
		// order reverses on alternate rows.
		float rowScale = scaleY * 2 / gridRows;
		float colScale = scaleX * 2 / gridColumns;
		for (int r=0; r<gridRows; ++r) {
			Boolean doLeftToRight = (colIncrement == 1);
			for (int c=0; c<=gridColumns; c++) {
				float[] f=new float[4];
				f[1] = scaleY - r * rowScale;
				f[3] = scaleY - (r + 1) * rowScale;
				if (doLeftToRight) 
					f[0]=f[2]=c * colScale - scaleX; 
				else 
					f[0]=f[2]=(gridColumns-c)*colScale - scaleX;
				int idx = ((gridColumns + 1) * r + c) * 4;
				vertexData[idx] = f[0];
				vertexData[idx+1] = f[1];
				vertexData[idx+2] = f[2];
				vertexData[idx+3] = f[3];
			}
			colIncrement *= -1;
		}
		planeVertexBuffer = createFloatBuffer(vertexData);

		// The plane position grid is built even when lens data is missing, but texture coordinates
		// are not. The code below reads indices 0 to 3, so fewer than four lens entries would
		// throw.
		if (currentImage.lenParam.isEmpty()){
			DLog.w(tag, "标注信息未获取到,初始化失败  !!!");
			initialized = false;
			return;
		}
		currentImage = img;
		LenParam param0 = currentImage.lenParam.get(0);
		LenParam param1 = currentImage.lenParam.get(1);
		LenParam param2 = currentImage.lenParam.get(2);
		LenParam param3 = currentImage.lenParam.get(3);
		
		float[] texData0 = new float[vertexCount * 2];
		float[] texData1 = new float[vertexCount * 2];
		float[] texData2 = new float[vertexCount * 2];
		float[] texData3 = new float[vertexCount * 2];
		colIncrement = 1;
		// Every grid vertex is projected once per lens, at row r and at row r+1, matching the two
		// positions stored per column above. Dividing by the current image size gives normalised
		// texture coordinates.
		for (int r=0; r<gridRows; ++r) {
			Boolean doLeftToRight = (colIncrement == 1);
			for(int c=0; c<=gridColumns; c++) {
				int idx = ((gridColumns+1) * r + c) * 4;
				Point p0 = new Point(0, 0);
				Point p0b = new Point(0, 0);
				Point p1 = new Point(0, 0);
				Point p1b = new Point(0, 0);
				Point p2 = new Point(0, 0);
				Point p2b = new Point(0, 0);
				Point p3 = new Point(0, 0);
				Point p3b = new Point(0, 0);
				if (doLeftToRight) {
					p0 = projectPoint(c, r, param0);
					p0b = projectPoint(c, r+1, param0);
					p1 = projectPoint(c, r, param1);
					p1b = projectPoint(c, r+1, param1);
					p2 = projectPoint(c, r, param2);
					p2b = projectPoint(c, r+1, param2);
					p3 = projectPoint(c, r, param3);
					p3b = projectPoint(c, r+1, param3);
				} else {
					p0 = projectPoint(gridColumns-c, r, param0);
					p0b = projectPoint(gridColumns-c, r+1, param0);
					p1 = projectPoint(gridColumns-c, r, param1);
					p1b = projectPoint(gridColumns-c, r+1, param1);
					p2 = projectPoint(gridColumns-c, r, param2);
					p2b = projectPoint(gridColumns-c, r+1, param2);
					p3 = projectPoint(gridColumns-c, r, param3);
					p3b = projectPoint(gridColumns-c, r+1, param3);
				}
				texData0[idx  ] = (float) (p0.x /currentImage.width);
				texData0[idx+1] = (float) (p0.y /currentImage.height);
				texData0[idx+2] = (float) (p0b.x/currentImage.width);
				texData0[idx+3] = (float) (p0b.y/currentImage.height);
				texData1[idx  ] = (float) (p1.x /currentImage.width);
				texData1[idx+1] = (float) (p1.y /currentImage.height);
				texData1[idx+2] = (float) (p1b.x/currentImage.width);
				texData1[idx+3] = (float) (p1b.y/currentImage.height);
				texData2[idx  ] = (float) (p2.x /currentImage.width);
				texData2[idx+1] = (float) (p2.y /currentImage.height);
				texData2[idx+2] = (float) (p2b.x/currentImage.width);
				texData2[idx+3] = (float) (p2b.y/currentImage.height);
				texData3[idx  ] = (float) (p3.x /currentImage.width);
				texData3[idx+1] = (float) (p3.y /currentImage.height);
				texData3[idx+2] = (float) (p3b.x/currentImage.width);
				texData3[idx+3] = (float) (p3b.y/currentImage.height);
			}
			colIncrement *= -1;
		}
		lineTexCoordBuffers[0] = createFloatBuffer(texData0);
		lineTexCoordBuffers[1] = createFloatBuffer(texData1);
		lineTexCoordBuffers[2] = createFloatBuffer(texData2);
		lineTexCoordBuffers[3] = createFloatBuffer(texData3);
		for (int j=0; j<4; j++){
			// Adds 225 degrees and wraps once past 360; for example a yaw of 200 gives 425, which
			// becomes 65.
			yaws[j] = currentImage.lenParam.get(j).yaw + 180f + 45f;
			if (yaws[j] > 360){
				yaws[j] -= 360;
			}
		}
		DLog.w(tag, "初始化完成！！！！");
		initialized = true ;
	}

	/**
	 * Rotates the grid direction by the lens's yaw, pitch and roll, in that order, skipping zero
	 * angles. It then takes theta as degrees from +y, and ratio as theta over half the lens field
	 * of view. After the distortion polynomial this reduces to x = centerx + R*dr*cos(phi) and y =
	 * centery + R*dr*sin(phi), shifted by hd and ve in original pixels, then scaled to current
	 * image size.
	 */
	private Point projectPoint(int c, int r, LenParam lenParam) {
		sphere.cal_sphere_xyz(c, r);
		Vector3 sphereVec = new Vector3();
		sphereVec.x = sphere.dx;
		sphereVec.y = sphere.dy;
		sphereVec.z = sphere.dz;
		if (lenParam.yaw != 0.0f){
			// Rotation changes sphereVec in place, so each later rotation acts on the already
			// rotated vector.
			sphere.Rotation(yawAxis, (float) Math.toRadians(lenParam.yaw), sphereVec);
		}
		if (lenParam.pitch != 0.0f){
			sphere.Rotation(pitchAxis, (float) Math.toRadians(lenParam.pitch), sphereVec);
		}
		if (lenParam.roll != 0.0f){
			sphere.Rotation(rollAxis, (float) Math.toRadians(lenParam.roll), sphereVec);
		}
		double len = Math.sqrt(sphereVec.x*sphereVec.x+sphereVec.z*sphereVec.z);
		float theta = (float) ((float) Math.atan2(len, sphereVec.y) / Math.PI * 180);
		float ratio = theta / (lenParam.lendegree/2.0f);
		float phi = (float) Math.atan2(sphereVec.z, sphereVec.x);
		float R = applyLensPolynomial(ratio, lenParam);
		float x = (float) ((1 + R * Math.cos(phi)) * 0.5 * lenParam.dr * 2 + (lenParam.centerx - lenParam.dr));
		float y = (float) ((1 + R * Math.sin(phi)) * 0.5 * lenParam.dr * 2 + (lenParam.centery - lenParam.dr));
		x = offsetX(x, lenParam.hd);
		y = offsetY(y, lenParam.ve);
		// No guard on originwidth or originheight here, unlike the single-lens model.
		x = x * currentImage.width * 1.0f / currentImage.originwidth;
		y = y * currentImage.height * 1.0f / currentImage.originheight;
		Point p = new Point(x, y);
		return p;
	}

	/**
	 * Offsets are added before the original-to-current scaling, so hd and ve are in original-image
	 * pixels.
	 */
	float offsetX(float x, float diff){
		return x + diff;
	}

	float offsetY(float y, float diff){
		return y + diff;
	}

	@Override
	public boolean buildPlaneGeometry() {
		// -1 means no aspect is known yet, and drawFrame then skips plane drawing.
		if (imageAspect == -1.0f) {
			return false;
		}
		// Split the plane into four vertical strips, one per lens.
		float w = viewWidth;
		float h = viewHeight;
		float x, y;
		// Fits the image into the view while keeping its aspect; for example a 1080x1920 view with
		// aspect 2 gives 540 < 1920, so x = 1 and y = 1080/(2*1920) = 0.28125.
		if (w / imageAspect < h) {
			x = 1.0f;
			y = 1.0f / imageAspect * w / h;
		} else {
			y = 1.0f;
			x = imageAspect * h / w;
		}
		// Stored for the xlimt uniform; drawFrame uploads it before calling this, so an upload
		// uses the value from the previous build.
		xLimit = x;
		float vertices0[] = {
				-x, y,
				-x/2, y,
				-x, -y,
				-x/2, -y
		};
		float vertices1[] = {
				-x/2, y,
				0, y,
				-x/2, -y,
				0, -y
		};
		float vertices2[] = {
				0, y,
				x/2, y,
				0, -y,
				x/2, -y
		};
		float vertices3[] = {
				x/2, y,
				x, y,
				x/2, -y,
				x, -y
		};
		float u = currentImage.texturerange.x;
		float v = currentImage.texturerange.y;

		// All four strips share this one set of texture coordinates over the full texture range;
		// the per-lens sampler chooses which image fills each strip.
		float[] texData = {
				0.0f, 0.0f,
				0.0f, v,
				u, 0.0f,
				u, v
		};
		
		planeTexCoordBuffers[0] = createFloatBuffer(vertices0);
		planeTexCoordBuffers[1] = createFloatBuffer(vertices1);
		planeTexCoordBuffers[2] = createFloatBuffer(vertices2);
		planeTexCoordBuffers[3] = createFloatBuffer(vertices3);

		planeTexCoords = createFloatBuffer(texData);
		return true;
	}

	@Override
	public void drawFrame(float[] matrix) {
		GLES20.glUseProgram(program);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, matrix, 0);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
		GLES20.glEnableVertexAttribArray(positionHandle);
		
		// Plane mode draws four separate 4-vertex strips, pointing sampler i at texture unit i
		// before each strip.
		if (viewMode==ViewMode.VIEWMODE_PLANE) {
			GLES20.glUniform1i(modeTypeHandle, 2);
			GLES20.glUniform1f(xLimitHandle, xLimit);
			if (buildPlaneGeometry()) {
				for(int i=0; i<4; i++) {
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
					GLES20.glUniform1i(textureHandles[i], i);
					GLES20.glEnableVertexAttribArray(texCoordHandles[i]);
					GLES20.glVertexAttribPointer(texCoordHandles[i], 2, GLES20.GL_FLOAT,
							false, 0, planeTexCoords);
					GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT,
							false, 0, planeTexCoordBuffers[i]);
					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
				}
			}
		} else if (viewMode==ViewMode.VIEWMODEL_LINEFLAT) {
			for (int i=0; i<4; i++) {
				GLES20.glUniform1i(textureHandles[i], i);
			}
			if (lineTexCoordBuffers[0] != null) {
				GLES20.glUniform1i(modeTypeHandle, 3);
				
				for(int i = 0; i < 4; i++) {
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				}
				for (int i = 0; i < 4; i++) {
					GLES20.glEnableVertexAttribArray(texCoordHandles[i]);
					GLES20.glVertexAttribPointer(texCoordHandles[i], 2, GLES20.GL_FLOAT,
							false, 0, lineTexCoordBuffers[i]);
				}

				GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT,
						false, 0, planeVertexBuffer);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
			}
		} else {
			for (int i=0; i<4; i++) {
				GLES20.glUniform1i(textureHandles[i], i);
			}
			if (lineTexCoordBuffers[0] != null) {
				GLES20.glUniform1i(modeTypeHandle, 1);
				
				for(int i = 0; i < 4; i++) {
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				}
				for (int i = 0; i < 4; i++) {
					GLES20.glEnableVertexAttribArray(texCoordHandles[i]);
					GLES20.glVertexAttribPointer(texCoordHandles[i], 2, GLES20.GL_FLOAT,
							false, 0, lineTexCoordBuffers[i]);
				}
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
			}
		}
	}

	@Override
	protected void applyRotation(float[] mModel) {
		if(currentImage != null){
			// Only the image's own rx, ry and rz are applied, in that order, with no extra fixed
			// yaw as in the single-lens model.
			Matrix.rotateM(mModel, 0, currentImage.rx, 1f, 0f, 0f);
			Matrix.rotateM(mModel, 0, currentImage.ry, 0f, 1f, 0f);
			Matrix.rotateM(mModel, 0, currentImage.rz, 0f, 0f, 1f);
		}
	}

	@Override
	public void loadShaders(Context context){
		String vertexShader = ShaderUtil.getVertexShader4Fisheye(context) ;
		String fragmentShader = ShaderUtil.getFragShader4FisheyeVideo(context);
		int vertexName = ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		int fragName = ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
		// Attribute names passed to linkProgram; the handles below are looked up by the same names
		// afterwards.
		String[] names = {
				"a_Position",
				"a_TexCoordinate0",
				"a_TexCoordinate1",
				"a_TexCoordinate2",
				"a_TexCoordinate3",
				"aw_TexCoordinate0",
				"aw_TexCoordinate1",
				"aw_TexCoordinate2",
				"aw_TexCoordinate3"
		};
		program = ShaderUtil.linkProgram(vertexName, fragName, names);
		
		mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
		modeTypeHandle = GLES20.glGetUniformLocation(program, "modetype");
		xLimitHandle = GLES20.glGetUniformLocation(program, "xlimt");
		yawHandles[0] = GLES20.glGetUniformLocation(program, "yaw0");
		yawHandles[1] = GLES20.glGetUniformLocation(program, "yaw1");
		yawHandles[2] = GLES20.glGetUniformLocation(program, "yaw2");
		yawHandles[3] = GLES20.glGetUniformLocation(program, "yaw3");
		textureHandles[0] = GLES20.glGetUniformLocation(program, "u_Texture0");
		textureHandles[1] = GLES20.glGetUniformLocation(program, "u_Texture1");
		textureHandles[2] = GLES20.glGetUniformLocation(program, "u_Texture2");
		textureHandles[3] = GLES20.glGetUniformLocation(program, "u_Texture3");
		positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
		texCoordHandles[0] = GLES20.glGetAttribLocation(program, "a_TexCoordinate0");
		texCoordHandles[1] = GLES20.glGetAttribLocation(program, "a_TexCoordinate1");
		texCoordHandles[2] = GLES20.glGetAttribLocation(program, "a_TexCoordinate2");
		texCoordHandles[3] = GLES20.glGetAttribLocation(program, "a_TexCoordinate3");
	}	
	
	/**
	 * A quartic in the normalised angle whose linear coefficient makes the terms sum to 1, so
	 * ratio 1 always maps to R = 1 at the lens edge. With a, b and c all zero it is the identity.
	 */
	private float applyLensPolynomial(float x, LenParam param) {
		return param.a * x*x*x*x + param.b * x*x*x + param.c * x*x + (1-param.a-param.b-param.c)*x;		
	}	

}
