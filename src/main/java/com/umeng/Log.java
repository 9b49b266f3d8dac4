package com.umeng;

/**
 * Stand-in for the Umeng share plugin's own helper com.umeng.Log (part of the plugin maker's jar, not in
 * this tree): debug lines, printed to the console.
 */
public class Log {

    public static void d(String msg) {
        System.out.println("umeng: " + msg);
    }
}
