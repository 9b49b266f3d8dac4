/*
 * Menu item that also carries a scene name.
 */
package com.lanlevan.panoediter.editer.menu;

public class PanelSceneModule extends PanelMenuItemModule {
    public String name;

}
