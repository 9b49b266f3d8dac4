/*
 * Holds a version string constant and a mutable static LogEnable flag.
 */
package com.player.panoplayer;

public class DePlayInfo {
    public static final String VERSION = "2.2.2";
    public static boolean LogEnable = true;
}
