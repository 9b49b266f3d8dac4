/*
 * A three-float vector with cross, dot, add and subtract operations that return new vectors, plus
 * an in-place normalize.
 */
package com.player.engine;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Uses only a and b and ignores this; for example, (1,0,0) cross (0,1,0) gives cp.z = 1*1 -
     * 0*0 = 1, so the result is (0,0,1).
     */
    public Vector3 cross(Vector3 a, Vector3 b) {
        Vector3 cp = new Vector3();
        cp.x = a.y*b.z - b.y*a.z;
        cp.y = a.z*b.x - b.z*a.x;
        cp.z = a.x*b.y - b.x*a.y;

        return cp;
    }

    /**
     * Computes this cross a, so operand order matters: swapping the two vectors negates the
     * result.
     */
    public Vector3 cross(Vector3 a) {
        Vector3 cp = new Vector3();
        cp.x = y*a.z - a.y*z;
        cp.y = z*a.x - a.z*x;
        cp.z = x*a.y - a.x*y;

        return cp;
    }

    public float dot(Vector3 a, Vector3 b) {
        return a.x*b.x + a.y*b.y + a.z*b.z;
    }

    public float dot(Vector3 a) {
        return x*a.x + y*a.y + z*a.z;
    }

    public Vector3 add(Vector3 a, Vector3 b) {
        return new Vector3(a.x+b.x, a.y+b.y, a.z+b.z);
    }

    public Vector3 add(Vector3 a) {
        return new Vector3(x+a.x, y+a.y, z+a.z);
    }

    public Vector3 subtract(Vector3 a, Vector3 b) {
        return new Vector3(a.x-b.x, a.y-b.y, a.z-b.z);
    }

    public Vector3 subtract(Vector3 a) {
        return new Vector3(x-a.x, y-a.y, z-a.z);
    }

    /**
     * Divides each component by the length in place; a zero vector gives 0/0, which leaves every
     * component NaN.
     */
    public void normalize() {
        double mag2 = Math.sqrt(x*x + y*y + z*z);
        x /= mag2;
        y /= mag2;
        z /= mag2;
    }
}
