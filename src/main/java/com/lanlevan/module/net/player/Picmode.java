/*
 * Defines integer codes for picture modes and normalises arbitrary ints to them; the Mode
 * annotation marks parameters that are expected to hold one of these codes.
 */
package com.lanlevan.module.net.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Picmode {
    public static final int Flat = -1;
    public static final int Pic = 3;
    public static final int Video = 6;
    public static final int Collection = 7;
    public static final int Live = 8;

    public static boolean isPic(@Picmode.Mode int picMode) {
        boolean result = false;
        switch (picMode) {
            case Pic:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns mode itself when it equals one of the five codes, otherwise defPicmode; for example
     * toPicMode(5, Flat) gives -1 and toPicMode(6, Flat) gives 6.
     */
    public static int toPicMode(int mode, int defPicmode) {
        int result = defPicmode;
        switch (mode) {
            case Flat:
                result = Flat;
                break;
            case Pic:
                result = Pic;
                break;
            case Video:
                result = Video;
                break;
            case Collection:
                result = Collection;
                break;
            case Live:
                result = Live;
                break;
        }
        return result;
    }

    /**
     * Kept only in source, so it documents intent without any runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
