/*
 * Receives a live read's device code and calibration, which are 0 and null when nothing was read.
 */
package com.lanlevan.module.panoplayer;

public interface MediaMetaReaderCallback {

    void onReadMediaMetaFinished(int devive, String calibration);

}
