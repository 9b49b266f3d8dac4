/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served): a located position with its address, if found.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public boolean hasAddr() {
        return addrStr != null;
    }
}
