/*
 * Holds a set of numeric parameters as public fields, all starting at zero: dr and a center point
 * as ints, then yaw, pitch and roll, lendegree, and the coefficients a to e, hd, ve, sg and st as
 * floats. toString gives a labelled dump and ends it with getData, which packs the values into one
 * string.
 */
package com.player.data.panoramas;

public class LenParam {
    /**
     * These three are the only int fields, so in getData they print without a decimal point.
     */
    public int dr = 0;
    public int centerx = 0;
    public int centery = 0;

    public float yaw;
    public float pitch;
    public float roll;

    public float lendegree = 0.0f;

    public float a = 0.0f;
    public float b = 0.0f;
    public float c = 0.0f;
    public float d = 0.0f;
    public float e = 0.0f;

    public float hd = 0.0f;
    public float ve = 0.0f;

    public float sg = 0.0f;
    public float st = 0.0f;

    @Override
    public String toString() {
        return "lenfov:" + lendegree +
                "dr:" + dr + "\n" +
                " centerx = " + centerx + "\n" +
                " centery = " + centery + "\n" +
                " yaw = " + yaw + "\n" +
                " pitch = " + pitch + "\n" +
                " pitch = " + pitch + "\n" +

                " roll = " + roll + "\n" +
                " a = " + a + "\n" +
                " b = " + b + "\n" +
                " c = " + c + "\n" +
                " d = " + d + "\n" +
                " e = " + e + "\n" +
                "  hd = " + hd + "\n" +
                "  ve = " + ve + "\n" +
                "  sg = " + sg + "\n" +
                "  st = " + st + "\n" +
                " Data = \n" + getData();

    }

    /**
     * Joins the values in a fixed order with "_" between them and none at the end. For example,
     * lendegree 180, dr 1000, centers 960 and 540 and the rest zero give
     * "180.0_1000_960_540_0.0_...". A reader that splits on "_" must go by position, because ints
     * and floats are formatted differently.
     */
    public String getData() {
        StringBuilder builder = new StringBuilder();
        builder.append(lendegree).append("_")
                .append(dr).append("_")
                .append(centerx).append("_")
                .append(centery).append("_")
                .append(yaw).append("_")
                .append(pitch).append("_")
                .append(pitch).append("_")
                .append(roll).append("_")
                .append(a).append("_")
                .append(b).append("_")
                .append(c).append("_")
                .append(d).append("_")
                .append(e).append("_")
                .append(hd).append("_")
                .append(ve).append("_")
                .append(sg).append("_")
                .append(st);
        return builder.toString();
    }
}
