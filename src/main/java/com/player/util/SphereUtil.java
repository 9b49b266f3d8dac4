/*
 * Converts equirectangular grid points to unit-sphere directions, leaving them in the public dx,
 * dy and dz fields. It also rotates points about an axis with Rodrigues' formula.
 */
package com.player.util;

import com.player.engine.Vector3;

/**
 * 等距柱状网格(width x height)上的点与单位球面方向的换算:
 * 经度 = x / width * 2PI, 纬度 = PI/2 - y / height * PI, 与 MathUtil.sphericalToVector 同一坐标系
 */
public class SphereUtil {
    public float dx;
    public float dy;
    public float dz;
    private int width;
    private int height;

    public SphereUtil(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void cal_sphere_xyz(int x, int y) {
        // Example: width 400, height 200, point (100, 50). Then lon = PI/2 and lat = PI/4, giving
        // dx = 0, dy ≈ 0.707 and dz ≈ 0.707.
        double lon = 2 * Math.PI * x / width;
        double lat = Math.PI / 2 - Math.PI * y / height;
        double clat = Math.cos(lat);
        dx = (float) (Math.cos(lon) * clat);
        dy = (float) Math.sin(lat);
        dz = (float) (Math.sin(lon) * clat);
    }

    /**
     * 将点 p 绕单位轴 axis 旋转 angle 弧度(右手定则), 结果写回 p
     */
    public void Rotation(Vector3 axis, float angle, Vector3 p) {
        // The axis must have unit length, or the point is scaled as well as turned. Example: axis
        // (0,1,0), angle PI/2 and p (1,0,0) give x = 0, y = 0, z = -1.
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        double dot = axis.x * p.x + axis.y * p.y + axis.z * p.z;
        double x = p.x * c + (axis.y * p.z - axis.z * p.y) * s + axis.x * dot * (1 - c);
        double y = p.y * c + (axis.z * p.x - axis.x * p.z) * s + axis.y * dot * (1 - c);
        double z = p.z * c + (axis.x * p.y - axis.y * p.x) * s + axis.z * dot * (1 - c);
        p.x = (float) x;
        p.y = (float) y;
        p.z = (float) z;
    }
}
