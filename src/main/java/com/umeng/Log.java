package com.umeng;

/**
 * The Umeng share plugin's own helper com.umeng.Log (its maker's code): debug lines, printed to the console.
 */
public class Log {

    public static void d(String msg) {
        System.out.println("umeng: " + msg);
    }
}
