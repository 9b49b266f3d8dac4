package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK's com.umeng.socialize.Config (not served by any registry): the log switch
 * the app sets at start.
 */
public class Config {
    public static boolean DEBUG = false;
}
