/*
 * Builds one sphere mesh from six cube faces and draws each face with its own texture. Each face
 * is cut into a 30 by 30 grid. The static block computes texture coordinates once. It then maps
 * every grid point bilinearly onto its cube face and normalizes it onto the unit sphere, so the
 * normal buffers also serve as vertex positions. Photos reach faceTextures either one face at a
 * time or cut from a vertical strip of six. The draw method binds each face in turn and renders it
 * as one triangle strip.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.util.PLImage;
import com.player.util.TextureES;

import java.nio.FloatBuffer;

/**
 * Panorama model built from six subdivided cube faces projected onto a sphere,
 * each face with its own texture.
 */
public class CubeSphere extends PanoModel {

	static int slices = 30; // Number of horizontal slices
	/**
	 * Each of the 30 rows emits two vertices for each of 31 columns, so each face has 30*31*2 =
	 * 1860 vertices.
	 */
	static int vertexCount = slices * (slices + 1) * 2;
	/**
	 * Holds one unit-sphere position buffer per face, shared by all instances, in the same index
	 * order as faceTextures.
	 */
	protected static FloatBuffer[] normalBuffers;
	protected static FloatBuffer texCoordBuffer;
	/**
	 * Index order is front, back, left, right, top, bottom, as the face setters use it.
	 */
	public TextureES[] faceTextures = new TextureES[6];

	static {
		// The four corners (x, y, z) of each face
		final float[][] faceCoords = new float[][] {
				{ +1, +1, +1, -1, +1, +1, +1, -1, +1, -1, -1, +1 }, // Front
				{ -1, +1, -1, +1, +1, -1, -1, -1, -1, +1, -1, -1 }, // Back
				{ +1, +1, -1, +1, +1, +1, +1, -1, -1, +1, -1, +1 }, // Left
				{ -1, +1, +1, -1, +1, -1, -1, -1, +1, -1, -1, -1 }, // Right
				{ +1, +1, -1, -1, +1, -1, +1, +1, +1, -1, +1, +1 }, // Top
				{ +1, -1, +1, -1, -1, +1, +1, -1, -1, -1, -1, -1 } // Bottom
		};
		// Holds two floats per vertex; each column writes the pair (u, v1) and (u, v2), which are
		// the row's two edges.
		final float[] texCoord = new float[vertexCount * 2];
		boolean strip = true;

		final float r = 1.0f / slices;
		for (int i = 0; i < slices; i++) {
			final float v1 = r * i;
			final float v2 = v1 + r;

			for (int j = 0; j <= slices; j++) {
				float u = r * j;
				// Every other row runs backwards so the rows form one continuous strip
				if (!strip) {
					u = 1.0f - u;
				}
				// Uses four floats per column; for example, i = 1 and j = 0 give k = (31*1 + 0)*4
				// = 124.
				int k = ((slices + 1) * i + j) * 4;
				texCoord[k] = texCoord[k + 2] = u;
				texCoord[k + 1] = v1;
				texCoord[k + 3] = v2;
			}

			if (strip) {
				strip = false;
			} else {
				strip = true;
			}
		}

		float[][] normals = new float[6][];
		
		for (int i = 0; i < normals.length; i++) {
			normals[i] = new float[vertexCount *3];
			float[] coord = faceCoords[i];
			for (int j = 0; j < vertexCount; j++) {
				float u = texCoord[j * 2];
				float v = texCoord[j * 2 + 1];
				// Blends the four corners bilinearly: the first corner sits at u=0,v=0, the second
				// at u=1,v=0, the third at u=0,v=1 and the fourth at u=1,v=1. At the front face
				// centre, u = v = 0.5 gives (0, 0, 1).
				float x = (coord[0] * (1 - u) + coord[3] * u) * (1 - v)
						+ (coord[6] * (1 - u) + coord[9] * u) * v;
				float y = (coord[1] * (1 - u) + coord[4] * u) * (1 - v)
						+ (coord[7] * (1 - u) + coord[10] * u) * v;
				float z = (coord[2] * (1 - u) + coord[5] * u) * (1 - v)
						+ (coord[8] * (1 - u) + coord[11] * u) * v;
				// Dividing by the length pushes the cube point out onto the unit sphere. m is
				// never zero because every face keeps one coordinate fixed at +1 or -1.
				float m = (float) Math.sqrt(x * x + y * y + z * z);
				normals[i][j * 3] = x / m;
				normals[i][j * 3 + 1] = y / m;
				normals[i][j * 3 + 2] = z / m;
			}
		}

		normalBuffers = new FloatBuffer[6];
		for (int i = 0; i < 6; i++) {
			normalBuffers[i] = createFloatBuffer(normals[i]);
		}
		
		texCoordBuffer = createFloatBuffer(texCoord);
	}

	public CubeSphere() {
		for (int i = 0; i < 6; i++) {
			faceTextures[i] = new TextureES();
		}
	}

	public void setPhotoStrip(Bitmap bitmap) {
		int bitwidth = bitmap.getWidth();
		int bitheight = bitmap.getHeight();
		// Integer division by six sets each face's height; a 1200-pixel strip gives 200 per face.
		int faceheight = (int)Math.ceil(bitheight/6);

		PLImage image = new PLImage(bitmap);
		// The strip stacks faces from top to bottom as left, front, right, back, top, bottom,
		// which differs from the faceTextures index order.
		Bitmap front = image.crop(0, faceheight * 1, bitwidth, faceheight).getBitmap();
		faceTextures[0].setPhoto(front);

		image = new PLImage(bitmap);
		Bitmap back = image.crop(0, faceheight * 3, bitwidth, faceheight).getBitmap();
		faceTextures[1].setPhoto(back);

		image = new PLImage(bitmap);
		Bitmap left = image.crop(0, faceheight * 0, bitwidth, faceheight).getBitmap();
		faceTextures[2].setPhoto(left);

		image = new PLImage(bitmap);
		Bitmap right = image.crop(0, faceheight * 2, bitwidth, faceheight).getBitmap();
		faceTextures[3].setPhoto(right);

		image = new PLImage(bitmap);
		Bitmap ceiling = image.crop(0, faceheight * 4, bitwidth, faceheight).getBitmap();
		faceTextures[4].setPhoto(ceiling);

		image = new PLImage(bitmap);
		Bitmap floor = image.crop(0, faceheight * 5, bitwidth, faceheight).getBitmap();
		faceTextures[5].setPhoto(floor);
	}

	/**
	 * facenum must be 0 to 5, and the result is whatever that face's setPhoto returns.
	 */
	public boolean setFacePhoto(Bitmap bitmap, int facenum) {
		return faceTextures[facenum].setPhoto(bitmap);
	}
	
	public boolean setFrontPhoto(Bitmap bitmap) {
		return setFacePhoto(bitmap, 0);
	}
	
	public boolean setBackPhoto(Bitmap bitmap) {
		return setFacePhoto(bitmap, 1);
	}
	
	public boolean setLeftPhoto(Bitmap bitmap) {
		return setFacePhoto(bitmap, 2);
	}
	
	public boolean setRightPhoto(Bitmap bitmap) {
		return setFacePhoto(bitmap, 3);
	}
	
	public boolean setTopPhoto(Bitmap bitmap) {
		return setFacePhoto(bitmap, 4);
	}
	
	public boolean setBottomPhoto(Bitmap bitmap) {
		return setFacePhoto(bitmap, 5);
	}

	@Override
	public void release() {
		// Frees all six face textures.
		for (int i = 0; i < 6; i++) {
			faceTextures[i].free();
		}
	}

	@Override
	protected void draw(float[] viewProjMatrix) {
		// The sampler reads texture unit 0.
		GLES20.glUniform1i(samplerLocation, 0);

		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(texCoordLocation);

		// Stores modelMatrix times viewProjMatrix in mvpMatrix.
		Matrix.multiplyMM(mvpMatrix, 0, modelMatrix, 0, viewProjMatrix, 0);
		GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

		// All faces share one texture-coordinate layout, so this pointer is set once before the
		// loop.
		GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
		
		for (int i = 0; i < 6; i++) {
			// A face is drawn only when its bind returns true; otherwise it is skipped.
			if (faceTextures[i].bind()) {
				// The unit-sphere normals serve as this face's vertex positions.
				GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0 , normalBuffers[i]);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
			}
		}
	}
}
