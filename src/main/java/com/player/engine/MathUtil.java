/*
 * Static helpers for orientation math: converting between Euler angles, rotation matrices,
 * spherical angles and direction vectors, and building and combining axis-angle rotations. The
 * float-array methods index 4x4 matrices column-major, as android.opengl.Matrix does, while the
 * Matrix4 methods read fields a to p row by row. getViewDirection chains invertMatrix and
 * transformVector to carry the -Z axis through the inverse matrix.
 */
package com.player.engine;

import android.opengl.Matrix;

public class MathUtil {

	public static float[] toSpherical(float[] euler) {
		float[] spherical = new float[2];
		// mdx is the length in the x-z plane; if x and z are both zero it is zero and both angles
		// become NaN.
		float mdx = (float)Math.sqrt(euler[2] * euler[2] + euler[0] * euler[0]);
		 spherical[0]= (float)Math.acos(euler[0]/mdx);
		 // acos alone gives only 0 to PI, so a negative z reflects the azimuth. For (0, 0, -1):
		 // acos(0) = PI/2, becoming 3PI/2, with elevation atan(0) = 0.
		 if (euler[2] < 0) {
			spherical[0] = (float)(Math.PI * 2) - spherical[0];
		 }
		 spherical[1] = (float)Math.atan(euler[1]/mdx);
		 return spherical;
	}

	public static float[] invertMatrix(float[] matrix) {
		float[] inverseMatrix= new float[16];

		Matrix.invertM(inverseMatrix, 0, matrix, 0);

		return inverseMatrix;
	}

	public static float[] transformVector(float[] vector, float[] matrix) {
		float[] transformedVector = new float[3];
		// Only the upper 3x3 block is applied, so translation in entries 12 to 14 is ignored.
		transformedVector[0] = vector[0] * matrix[0] + vector[1] * matrix[4] + vector[2] * matrix[8];
		transformedVector[1] = vector[0] * matrix[1] + vector[1] * matrix[5] + vector[2] * matrix[9];
		transformedVector[2] = vector[0] * matrix[2] + vector[1] * matrix[6] + vector[2] * matrix[10];

		return transformedVector;
	}

	public static float angleBetween(float v1[], float[] v2) {
	    float val = v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2];
	    // The clamp keeps rounding from pushing the dot product past ±1, where acos would give
	    // NaN; the result is an angle only for unit vectors.
	    val = Math.max(-1.0f, Math.min(1.0f, val));

	    return (float) Math.acos(val);
	}
	
	public static float[] eulerToMatrix(float[] euler) {
    	 float sr = (float)Math.sin(euler[2]);
		 float cr = (float)Math.cos(euler[2]);
		 float sp = (float)Math.sin(euler[1]);
		 float cp = (float)Math.cos(euler[1]);
		 float sy = (float)Math.sin(euler[0]);
		 float cy = (float)Math.cos(euler[0]);
		 float[] matrix = new float[16];
		 matrix[0] = sr*sp*sy + cr*cy;
		 matrix[1] = -cr*sy + sr*sp*cy; 
		 matrix[2] = sr*cp; 
		 matrix[4] = sy*cp; 
		 matrix[5] = cy*cp;
		 matrix[6] = -sp;
		 matrix[8] = cr*sp*sy - sr*cy; 
		 matrix[9] = sr*sy + sp*cr*cy; 
		 matrix[10] = cr*cp;

		 // Entries 3, 7 and 11 to 14 stay zero, so the matrix holds rotation only.
		 matrix[15] = 1.0f;

		 return matrix;
	}

	public static float[] getViewDirection(float[] matrix) {
		float[] vector = new float[3];
		float[] invMatrix = invertMatrix(matrix);
		vector[0] = 0;
		vector[1] = 0;
		vector[2] = -1;

		return transformVector(vector, invMatrix);
	}

	public static float[] sphericalToVector(float[] spherical) {
		float[] vector = new float[3];
		float crho = (float)Math.cos(spherical[1]);
		vector[1] = (float)Math.sin(spherical[1]);
		vector[0] = (float)Math.cos(spherical[0]) * crho;
		vector[2] = (float)Math.sin(spherical[0]) * crho;

		return vector;
	}

	public static float[] matrixToEuler(float[] matrix) {
		float[] euler = new float[3];
		 // Only indices up to 8 are read, so a 9-element array is enough.
		 euler[1] = (float)Math.asin(-matrix[5]);
		 float crho = (float)Math.cos(euler[1]);
		 float gamma = matrix[8] / crho;
		 float theta = matrix[2] / crho;
		 float phi = matrix[4] / crho;
		 float psi = matrix[3] / crho;
		 // Dividing by crho can push the ratios slightly past ±1, so they are clamped before acos;
		 // theta and psi only supply signs.
		 gamma = Math.max(Math.min(gamma, 1.0f), -1.0f);
		 phi = Math.max(Math.min(phi, 1.0f), -1.0f);
		 euler[2] = (float)Math.acos(gamma);
		 if (theta < 0) {
		 	euler[2] = -euler[2];
		 }
		 euler[0] = (float)Math.acos(phi);
		 if (psi < 0) {
		 	euler [0] = -euler[0];
		 }
		 return euler;
	}
	
    public static float toRadiansFlipped(float t) {
        // For t = 90 this gives PI/2; for t = 0 it gives PI.
        return (float) Math.toRadians(180.0F - t);
    }

	public static float toRadians(float t) {
		return (float) Math.toRadians(t);
	}

    public static Matrix4 axisRotation(Vector3 axis, float rot) {
    	axis.normalize();
		// rot is in degrees; for rot = 90, s = 1 and c = 0.
		float s = (float)Math.sin(rot*Math.PI/180.0);
		float c = (float)Math.cos(rot*Math.PI/180.0);
		float oc = 1.0f - c;

		Matrix4 m = new Matrix4(
			oc * axis.x * axis.x + c,           oc * axis.x * axis.y + axis.z * s,  oc * axis.z * axis.x - axis.y * s,  0.0f,
			oc * axis.x * axis.y - axis.z * s,  oc * axis.y * axis.y + c,           oc * axis.y * axis.z + axis.x * s,  0.0f,
			oc * axis.z * axis.x + axis.y * s,  oc * axis.y * axis.z - s * axis.x,  oc * axis.z * axis.z + c,           0.0f,
			0.0f, 0.0f, 0.0f, 1.0f);

		return m;
	}

    public static Vector3 transformPoint(Matrix4 m, Vector3 p) {
    	Vector3 v = new Vector3();

    	// d, h and l act as translation, and there is no divide by a w term.
    	v.x = m.a*p.x + m.b*p.y + m.c*p.z + m.d;
		v.y = m.e*p.x + m.f*p.y + m.g*p.z + m.h;
		v.z = m.i*p.x + m.j*p.y + m.k*p.z + m.l;

    	return v;
	}

    public static Matrix4 axisAngleMatrix(float angle, float x, float y, float z) {
		Vector3 axis = new Vector3(x, y, z);
		axis.normalize();

		// Unlike axisRotation, angle is already in radians.
		float oc = 1.0f - (float)Math.cos(angle);
		float s = (float)Math.sin(angle);
		Matrix4 aa = new Matrix4();

		aa.a = oc * axis.x * axis.x + (float)Math.cos(angle);
		aa.b = oc * axis.x * axis.y + axis.z * s;
		aa.c = oc * axis.x * axis.z - axis.y * s;
		aa.e = oc * axis.x * axis.y - axis.z * s;
		aa.f = oc * axis.y * axis.y + (float)Math.cos(angle);
		aa.g = oc * axis.y * axis.z + axis.x * s;
		aa.i = oc * axis.x * axis.z + axis.y * s;
		aa.j = oc * axis.y * axis.z - s * axis.x;
		aa.k = oc * axis.z * axis.z + (float)Math.cos(angle);
		aa.p = 1.0f;

		return aa;
	}

    public static Matrix4 multiplyMatrices(Matrix4 m, Matrix4 n) {
    	Matrix4 mat = new Matrix4();
		mat.a = m.a * n.a + m.b * n.e + m.c * n.i;
		mat.b = m.a * n.b + m.b * n.f + m.c * n.j;
		mat.c = m.a * n.c + m.b * n.g + m.c * n.k;
		
		mat.e = m.e * n.a + m.f * n.e + m.g * n.i;
		mat.f = m.e * n.b + m.f * n.f + m.g * n.j;
		mat.g = m.e * n.c + m.f * n.g + m.g * n.k;
		
		mat.i = m.i * n.a + m.j * n.e + m.k * n.i;
		mat.j = m.i * n.b + m.j * n.f + m.k * n.j;
		mat.k = m.i * n.c + m.j * n.g + m.k * n.k;
		
		// Only the 3x3 blocks are multiplied, so translation is dropped from the result.
		mat.p = 1.0f;

    	return mat;
	}
}
