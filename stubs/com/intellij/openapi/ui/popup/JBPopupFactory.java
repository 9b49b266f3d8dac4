package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.MessageType;

import javax.swing.event.HyperlinkListener;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.ui.popup.JBPopupFactory (the IntelliJ platform is not served):
 * makes notification balloons with an HTML text.
 */
public class JBPopupFactory {
    private static final JBPopupFactory INSTANCE = new JBPopupFactory();

    public static JBPopupFactory getInstance() {
        return INSTANCE;
    }

    public BalloonBuilder createHtmlTextBalloonBuilder(String htmlContent, MessageType messageType, HyperlinkListener listener) {
        return new BalloonBuilder(htmlContent, messageType);
    }
}
