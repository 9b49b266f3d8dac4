/*
 * Holder for a preview's url and type, with toString for logs.
 */
package com.player.data.panoramas;

/**
 * &lt;preview&gt; 节点: 预览图
 */
public class Preview {
    public String url;
    public String type;

    @Override
    public String toString() {
        return "\n  preview:\n  url = " + url + "\n  type = " + type;
    }
}
