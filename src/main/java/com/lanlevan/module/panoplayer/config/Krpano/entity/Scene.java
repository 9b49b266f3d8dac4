package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Root;

//<scene .../>
@Root(name = "scene", strict = false)
public class Scene {
}
