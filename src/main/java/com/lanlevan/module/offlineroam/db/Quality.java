/*
 * Maps stored picture-quality codes to enum constants and back.
 */
package com.lanlevan.module.offlineroam.db;

/**
 * 画质
 */

public enum Quality {

    QUALITY_2K(1),
    QUALITY_4K(16),

    ;

    private int value;

    Quality(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String). Any code other than 16 falls back to QUALITY_2K, so
     * 0 gives QUALITY_2K.
     */
    public static Quality valueOf(int status) {
        switch (status) {
            case 1:
                return QUALITY_2K;
            case 16:
                return QUALITY_4K;
            default:
                return QUALITY_2K;
        }
    }
}
