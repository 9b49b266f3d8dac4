/*
 * Plain holder for parsed settings values, with toString laying them out one per line for logging.
 */
package com.player.data;

/**
 * &lt;settings&gt; 节点: 初始场景, 初始模式, 是否开启VR, 标题
 */
public class Settings {
    public String init;
    public String initmode;
    public boolean enablevr;
    public String title;

    @Override
    public String toString() {
        return "\n settings : \n" +
                " init = " + init + "\n" +
                " initmode = " + initmode + "\n" +
                " enablevr = " + enablevr + "\n" +
                " title = " + title;
    }
}
