package com.intellij.openapi.wm;

import javax.swing.JComponent;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.wm.StatusBar (the IntelliJ platform is not served): the status
 * bar of a project's IDE window; this plain IDE has no window, so its component is never on screen.
 */
public class StatusBar {
    private final JComponent component;

    StatusBar(JComponent component) {
        this.component = component;
    }

    public JComponent getComponent() {
        return component;
    }
}
