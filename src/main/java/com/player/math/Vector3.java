/*
 * A mutable three-component double vector. The static operations write into a caller-supplied
 * result vector. Each one computes every component before calling set, so the result may be one of
 * the inputs.
 */
package com.player.math;

public class Vector3 {

    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.set(x, y, z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Any index other than 0 or 1, including a negative one, writes z.
     */
    public void setComponent(int i, double val) {
        if (i == 0)
            this.x = val;
        else if (i == 1)
            this.y = val;
        else
            this.z = val;
    }

    public void setZero() {
        this.z = 0.0;
        this.y = 0.0;
        this.x = 0.0;
    }

    public void copyFrom(Vector3 other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }

    public void scale(double s) {
        this.x *= s;
        this.y *= s;
        this.z *= s;
    }

    /**
     * A zero vector is left unchanged instead of being divided by zero.
     */
    public void normalize() {
        double norm = this.length();
        if (norm != 0.0) {
            scale(1.0 / norm);
        }
    }

    public static double dot(Vector3 v1, Vector3 v2) {
        return v1.x * v2.x + v1.y * v2.y + v1.z * v2.z;
    }

    public double length() {
        return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    public boolean isEqualTo(Vector3 vec) {
        return (this.x == vec.x) && (this.y == vec.y) && (this.z == vec.z);
    }

    public static void add(Vector3 p, Vector3 q, Vector3 r) {
        r.set(p.x + q.x, p.y + q.y, p.z + q.z);
    }

    public static void subtract(Vector3 v1, Vector3 v2, Vector3 result) {
        result.set(v1.x - v2.x, v1.y - v2.y, v1.z - v2.z);
    }

    public static void cross(Vector3 v1, Vector3 v2, Vector3 vr) {
        vr.set(v1.y * v2.z - v1.z * v2.y, v1.z * v2.x - v1.x * v2.z, v1.x * v2.y - v1.y * v2.x);
    }

    /**
     * Picks the axis just below n's dominant one (x wraps to z), crosses n with that unit axis and
     * normalizes the result, giving a unit vector at right angles to n. For example, n=(0,0,5)
     * gives dominant axis 2, so p=1; the cross product is (-5,0,0), which normalizes to (-1,0,0).
     * A zero n stays zero.
     */
    public static void perpendicular(Vector3 n, Vector3 vr) {
        int p = maxAbsAxis(n) - 1;
        if (p < 0)
            p = 2;
        vr.setZero();
        vr.setComponent(p, 1.0);
        cross(n, vr, vr);
        vr.normalize();
    }

    /**
     * Ties go to the later axis, so (1,1,0) gives 1 and (0,0,0) gives 2.
     */
    public static int maxAbsAxis(Vector3 v) {
        int p = 0;
        double ax = Math.abs(v.x);
        double ay = Math.abs(v.y);
        double az = Math.abs(v.z);
        if (ax > ay) {
            if (ax > az)
                p = 0;
            else
                p = 2;
        } else {
            if (ay > az)
                p = 1;
            else
                p = 2;
        }
        return p;
    }

    public double maxAbsComponent() {
        return Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z)));
    }
}
