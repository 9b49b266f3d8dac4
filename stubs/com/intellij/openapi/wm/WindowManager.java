/*
 * Makes a status bar over a blank panel per project on first request.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.wm.WindowManager (the IntelliJ platform is not served):
 * one status bar per project.
 */
public class WindowManager {
    private static final WindowManager INSTANCE = new WindowManager();

    private final Map<Project, StatusBar> statusBars = new HashMap<Project, StatusBar>();

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized StatusBar getStatusBar(Project project) {
        StatusBar bar = statusBars.get(project);
        if (bar == null) {
            bar = new StatusBar(new JPanel());
            statusBars.put(project, bar);
        }
        return bar;
    }
}
