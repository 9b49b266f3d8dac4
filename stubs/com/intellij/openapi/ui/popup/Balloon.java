/*
 * show builds the unfocusable window later on the Swing event thread, so it returns before the
 * window appears.
 */
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.MessageType;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.ui.popup.Balloon (the IntelliJ platform is not served):
 * a small window with the notification's text, beside the given point (at the screen's lower right when the
 * point is not on screen), closed after its fade-out time.
 */
public class Balloon {
    public enum Position {
        atRight
    }

    private final String htmlContent;
    private final MessageType messageType;
    private final long fadeoutTime;

    Balloon(String htmlContent, MessageType messageType, long fadeoutTime) {
        this.htmlContent = htmlContent;
        this.messageType = messageType;
        this.fadeoutTime = fadeoutTime;
    }

    /**
     * Ignores position and always places the window right of the point; IntelliJ's balloons can
     * also go above, below or at left.
     */
    public void show(final RelativePoint target, Position position) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final JWindow window = new JWindow();
                window.setFocusableWindowState(false);
                JLabel label = new JLabel("<html>" + htmlContent + "</html>");
                label.setOpaque(true);
                label.setBackground(messageType.getPopupBackground());
                label.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
                window.getContentPane().add(label);
                window.pack();
                Point p = target.getScreenPoint();
                if (p == null) {
                    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                    p = new Point(screen.width - window.getWidth() - 20, screen.height - window.getHeight() - 20);
                } else {
                    p.translate(8, -window.getHeight() / 2);
                }
                window.setLocation(p);
                window.setVisible(true);
                if (fadeoutTime > 0) {
                    Timer timer = new Timer((int) fadeoutTime, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            window.dispose();
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            }
        });
    }
}
