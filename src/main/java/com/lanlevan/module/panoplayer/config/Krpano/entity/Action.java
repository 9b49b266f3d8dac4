package com.lanlevan.module.panoplayer.config.Krpano.entity;

import org.simpleframework.xml.Root;

//<action .../>
@Root(name = "action", strict = false)
public class Action {
}
