package com.intellij.openapi.ui;

import java.awt.Color;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.ui.MessageType (the IntelliJ platform is not served):
 * the kinds of notification, each with the background colour of its balloon.
 */
public class MessageType {
    /**
     * Only ERROR and INFO here; IntelliJ's MessageType also has WARNING.
     */
    public static final MessageType ERROR = new MessageType(new Color(0xffcccc));
    public static final MessageType INFO = new MessageType(new Color(0xbaeeba));

    private final Color popupBackground;

    private MessageType(Color popupBackground) {
        this.popupBackground = popupBackground;
    }

    public Color getPopupBackground() {
        return popupBackground;
    }
}
