/*
 * Holds the mutable view state for one panorama in public fields. These are the current horizontal
 * and vertical look angles and field of view, a default, minimum and maximum field of view for
 * each of several view modes, the look-angle ranges, a VR field of view, a right-eye value, the
 * view mode name and a gyro switch. toString dumps them as labelled lines.
 */
package com.player.data.panoramas;

public class ImageViewData {
    /**
     * These start at zero, and nothing here clamps them into the min and max ranges below; the
     * fields only store values.
     */
    public float hlookat = 0.0f;
    public float vlookat = 0.0f;
    public float curfov = 0.0f;

    public float spherefov = 45;
    public float spherefovmin = 20;
    public float spherefovmax = 120;

    public float deffov = 65;
    public float deffovmin = 40;
    public float deffovmax = 90;

    public float fisheyefov = 125;
    public float fisheyefovmin = 45;
    public float fisheyefovmax = 130;

    public float littleplanetfov = 125;
    public float littleplanetfovmin = 45;
    public float littleplanetfovmax = 150;

    /**
     * Unlike the field-of-view groups, the flat setting has only a scale range, 0.8 to 3.0, and no
     * default value.
     */
    public float flatScalemin = 0.8f;
    public float flatScalemax = 3.0f;

    /**
     * The horizontal range covers a full turn, -180 to 180. The vertical range runs from -90 to
     * 90.
     */
    public float hlookatmin = -180;
    public float hlookatmax = 180;

    public float vlookatmin = -90;
    public float vlookatmax = 90;

    public float vrfov = 90;
    public float righteye = 0.0f;

    /**
     * viewmode starts null, so toString prints "null" until it is assigned.
     */
    public String viewmode;
    public boolean gyroEnable = false;


    @Override
    public String toString() {
        return "\n view : \n" +
                " hlookat = " + hlookat + "\n" +
                " vlookat = " + vlookat + "\n" +
                " deffov = " + deffov + "\n" +
                " deffovmin = " + deffovmin + "\n" +
                " deffovmax = " + deffovmax + "\n" +
                " defovmax = " + spherefov + "\n" +
                " spherefovmin = " + spherefovmin + "\n" +
                " spherefovmax = " + spherefovmax + "\n" +


                " littleplanetfov = " + littleplanetfov + "\n" +
                " littleplanetfovmin = " + littleplanetfovmin + "\n" +
                " littleplanetfovmax = " + littleplanetfovmax + "\n" +

                " fisheyefov = " + fisheyefov + "\n" +
                " fisheyefovmin = " + fisheyefovmin + "\n" +
                " fisheyefovmax = " + fisheyefovmax + "\n" +

                " hlookatmin = " + hlookatmin + "\n" +
                " hlookatmax = " + hlookatmax + "\n" +
                " vlookatmin = " + vlookatmin + "\n" +
                " vlookatmax = " + vlookatmax + "\n" +
                " vrfov = " + vrfov + "\n" +

                " righteye = " + righteye + "\n" +
                " viewmode = " + viewmode + "\n" +
                " gyroEnable = " + gyroEnable;
    }
}
