package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Root;

//<layer .../>
@Root(name = "layer", strict = false)
public class Layer {
}
