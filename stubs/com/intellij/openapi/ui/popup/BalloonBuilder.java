package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.MessageType;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.ui.popup.BalloonBuilder (the IntelliJ platform is not served):
 * the text, kind and fade-out time of a balloon to be made.
 */
public class BalloonBuilder {
    private final String htmlContent;
    private final MessageType messageType;
    private long fadeoutTime;

    BalloonBuilder(String htmlContent, MessageType messageType) {
        this.htmlContent = htmlContent;
        this.messageType = messageType;
    }

    public BalloonBuilder setFadeoutTime(long fadeoutTime) {
        this.fadeoutTime = fadeoutTime;
        return this;
    }

    public Balloon createBalloon() {
        return new Balloon(htmlContent, messageType, fadeoutTime);
    }
}
