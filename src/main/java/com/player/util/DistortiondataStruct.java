/*
 * Maps points between distorted and undistorted lens coordinates with radial polynomial models.
 * WidegetUV and getRealXY read their coefficients from the first LenParam of the Image given to
 * the constructor, so that list must not be empty. WidegetXY uses fixed constants, and
 * GetDistortValue either picks a polynomial by model id or defaults to one shared form. Mapped
 * points that fall outside the valid range come back as (0, 0).
 */
package com.player.util;

import android.graphics.PointF;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

public class DistortiondataStruct {
    float f, maxangle, max_dr;
    Image imgdata;

    public DistortiondataStruct(Image imgData) {
        imgdata = imgData;
    }


    /**
     * x and y are in normalized [-1, 1] space. The radius r maps to rx = a r^4 + b r^3 + c r^2 +
     * (1-a-b-c) r, which keeps r = 1 at 1. The point is scaled along its direction to radius rx
     * and then shifted into [0, 1]. For example, with a = b = c = 0 and the point (0.5, 0), rx is
     * 0.5 and the UV is (0.75, 0.5).
     */
    public PointF WidegetUV(float x, float y) {

        LenParam lenParam = imgdata.lenParam.get(0) ;

        double r = Math.sqrt((double) x * x + (double) y * y);

        double rx = ((lenParam.a * Math.pow(r, 4.0)) + (lenParam.b * Math.pow(r, 3.0)) + (lenParam.c * Math.pow(r, 2.0))) + (1 - lenParam.a - lenParam.b - lenParam.c) * r;

        double nx = 0;
        double ny = 0;

        // Avoids dividing by r when rx is 0, as at the centre where r is 0. The point then takes a
        // plain linear map, so (0, 0) gives (0.5, 0.5).
        if (rx == 0) {
            nx = 0.5f * x + 0.5;
            ny = 0.5 + 0.5f * y;
        } else {
            nx = x / Math.sqrt(x * x + y * y) * rx;
            ny = rx * (y / Math.sqrt(x * x + y * y));
            nx = nx * 0.5 + 0.5;
            ny = ny * 0.5 + 0.5;
        }
        // Any UV outside the unit square returns (0, 0).
        if (nx < 0 || ny < 0 || nx > 1 || ny > 1) {

            return new PointF(0, 0);
        }
        return new PointF((float) nx, (float) ny);

    }

    public PointF WidegetXY(float x, float y) {

        // Fixed radial (r^2, r^4, r^6) and tangential distortion around the centre (959.5, 539.5)
        double nx = (x - 959.5) / 1092.8187767925504;
        double ny = (y - 539.5) / 1098.041582753248;
        // r2 is the squared normalized radius. At the centre nx, ny and r2 are all 0, so that
        // pixel maps to itself.
        double r2 = nx * nx + ny * ny;

        PointF pointf = new PointF();
        pointf.x = (float) (1092.8187767925504 * ((1 + (-0.39621526286889164 * r2) + (0.1722668142498849 * r2 * r2) + (0.03767705866388858 * r2 * r2 * r2)) * nx + 2 * 9.28883645086378e-05 * ny + (-0.00015746626014076842 * (2 * nx * nx + r2))) + 959.5f);
        pointf.y = (float) (1098.041582753248 * ((1 + (-0.39621526286889164 * r2) + (0.1722668142498849 * r2 * r2) + (0.03767705866388858 * r2 * r2 * r2)) * ny + (9.28883645086378e-05 * (2 * ny * ny + r2)) + 2 * (-0.00015746626014076842) * nx) + 539.5f);

        return pointf;

    }


    /**
     * Uses the same polynomial as WidegetUV around (centerx, centery), with dr as the unit of
     * radius. It then rescales the offset by r1/r. With a = b = c = 0, r equals r1, the scale is 1
     * and the pixel is unchanged.
     */
    public PointF getRealXY(float x, float y) {
        LenParam lenParam = imgdata.lenParam.get(0) ;
        double centerx = lenParam.centerx;
        double centery = lenParam.centery;
        // dr is truncated to an int before it is used as the divisor, so any fractional part is
        // dropped.
        int dr = (int) (float) lenParam.dr;
        double n1 = (x - centerx) / dr;
        double m1 = (y - centery) / dr;
        double r1 = Math.sqrt(n1 * n1 + m1 * m1);
        double r = (1 - lenParam.a - lenParam.b - lenParam.c + (lenParam.a * r1 * r1 * r1 + lenParam.b * r1 * r1 + lenParam.c * r1)) * r1;
        // r is 0 at the centre pixel, where r1/r has no value, so the input is returned as it is.
        if (r == 0) {
            return new PointF(x, y);
        }
        double scale = Math.abs(r1 / r);
        double n = centerx + n1 * scale * dr;
        double m = centery + scale * m1 * dr;
        // A result that is negative, or at or beyond width-1 or height-1, returns (0, 0).
        if (n < 0 || m < 0 || n >= imgdata.width - 1 || m >= imgdata.height - 1) {
            return new PointF(0, 0);
        }
        return new PointF((float) n, (float) m);

    }

    /**
     * Identity: for this model the value comes back unchanged.
     */
    public float GetThetasDistortValue(float c) {
        return c;
    }

    public float GetReal3DDistortValue(float c) {
        return c;
    }

    /**
     * Because of the (1-a-b-c) term, c = 1 always maps to 1. For example, a = 0.1 and b = c = 0
     * gives 0.1 + 0.9 = 1.
     */
    public float GetDetuTwinsDistortValue(float c, LenParam lenParam) {
        return lenParam.a * c * c * c * c + lenParam.b * c * c * c + lenParam.c * c * c + (1 - lenParam.a - lenParam.b - lenParam.c) * c;
    }

    /**
     * Same polynomial as GetDetuTwinsDistortValue.
     */
    public float GetDetuF4DistortValue(float c, LenParam lenParam) {
        return lenParam.a * c * c * c * c + lenParam.b * c * c * c + lenParam.c * c * c + (1 - lenParam.a - lenParam.b - lenParam.c) * c;
    }

    /**
     * Scales a, b and c by fixed powers of ten, uses d as the linear term and adds 0.0007, so c =
     * 0 yields 0.0007 rather than 0.
     */
    public float GetInstaDistortValue(float c, LenParam lenParam) {
        return (float) (lenParam.a * Math.pow(10.0, -9.0) * Math.pow(c, 4.0) + lenParam.b * Math.pow(10.0, -7.0) * Math.pow(c, 3.0) + lenParam.c * Math.pow(10.0, -6.0) * Math.pow(c, 2.0) + lenParam.d * c + 0.0007);
    }

    /**
     * Picks the curve by model id; any id not listed leaves f at 0.
     */
    public float GetDistortValue(float c, int model, LenParam lenParam) {
        float f = 0;
        switch (model) {
            case 2003: {

                f = GetThetasDistortValue(c);
                break;
            }
            case 2005: {

                f = GetReal3DDistortValue(c);
                break;
            }
            case 2002: {

                f = GetDetuTwinsDistortValue(c, lenParam);
                break;
            }
            case 4001: {

                f = GetDetuF4DistortValue(c, lenParam);
                break;
            }

            case 2004: {

                f = GetInstaDistortValue(c, lenParam);
                break;
            }
        }
        return f;
    }

    /**
     * With no model id this always uses the GetDetuTwinsDistortValue polynomial.
     */
    public float GetDistortValue(float c, LenParam lenParam) {
        float f = 0;

        f = GetDetuTwinsDistortValue(c, lenParam);

        return f;
    }


}
