/*
 * Fourteen camera kinds; UnKnow comes first, so its ordinal is 0.
 */
package com.lanlevan.mediameta;

/**
 * 相机类型（由底层解析的 cameraId 映射而来）
 */
public enum CameraId {
    UnKnow,
    Sphere800,
    SphereS,
    Twin_01,
    Twin_02,
    Twin_03,
    Liveman_D1,
    Dragon,
    NIX,
    F4,
    F4_Pro,
    OneFishEye,
    TwoFishEye,
    FourFishEye
}
