/*
 * Single hook that FragmentLocalEmpty calls on its host when tapped.
 */
package com.lanlevan.panoediter.local;

public interface IRefushCallBack {
    void refush();
}
