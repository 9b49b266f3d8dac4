package com.player.render;

/**
 * 设备 2005 的模型: 两个鱼眼镜头, 与 DualFisheyeRenderer 相同的拼接
 */
public class Sphere2005Model extends DualFisheyeRenderer {
}
