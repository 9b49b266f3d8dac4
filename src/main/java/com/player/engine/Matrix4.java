package com.player.engine;

/**
 * 4x4 矩阵, 按行存放: 第一行 a b c d, 第二行 e f g h, 第三行 i j k l, 第四行 m n o p
 */
public class Matrix4 {
    public float a, b, c, d;
    public float e, f, g, h;
    public float i, j, k, l;
    public float m, n, o, p;

    public Matrix4() {
    }

    public Matrix4(float a, float b, float c, float d,
                   float e, float f, float g, float h,
                   float i, float j, float k, float l,
                   float m, float n, float o, float p) {
        this.a = a; this.b = b; this.c = c; this.d = d;
        this.e = e; this.f = f; this.g = g; this.h = h;
        this.i = i; this.j = j; this.k = k; this.l = l;
        this.m = m; this.n = n; this.o = o; this.p = p;
    }

    /**
     * 替换前两列, 参数为每一行的前两个值
     */
    public void setFirstTwoColumns(float a, float b, float e, float f, float i, float j, float m, float n) {
        this.a = a; this.b = b;
        this.e = e; this.f = f;
        this.i = i; this.j = j;
        this.m = m; this.n = n;
    }
}
