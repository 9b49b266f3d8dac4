package com.intellij.ui.awt;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Stand-in for IntelliJ's com.intellij.ui.awt.RelativePoint (the IntelliJ platform is not served): a point
 * on a component; its place on the screen is known only while the component is on screen.
 */
public class RelativePoint {
    private final JComponent component;
    private final Point point;

    private RelativePoint(JComponent component, Point point) {
        this.component = component;
        this.point = point;
    }

    public static RelativePoint getCenterOf(JComponent component) {
        return new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight() / 2));
    }

    /** The point on the screen, or null while the component is not showing. */
    public Point getScreenPoint() {
        if (!component.isShowing()) {
            return null;
        }
        Point p = component.getLocationOnScreen();
        p.translate(point.x, point.y);
        return p;
    }
}
