package com.umeng.net;

/**
 * Stand-in for the Umeng share plugin's own helper com.umeng.net.ClickRequest (part of the plugin maker's jar,
 * not in this tree): the usage ping for one of the plugin's buttons. What the first argument was is unknown
 * (both callers pass null).
 */
public class ClickRequest {
    private final Object user;
    private final String button;

    public ClickRequest(Object user, String button) {
        this.user = user;
        this.button = button;
    }

    @Override
    public String toString() {
        return "click " + button + (user == null ? "" : " by " + user);
    }
}
