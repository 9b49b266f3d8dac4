package com.intellij.openapi.project;

import java.io.File;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.project.Project (the IntelliJ platform is not served):
 * a project is a folder on disk.
 */
public class Project {
    private final File baseDir;

    public Project(File baseDir) {
        this.baseDir = baseDir;
    }

    public String getBasePath() {
        return baseDir.getPath();
    }
}
