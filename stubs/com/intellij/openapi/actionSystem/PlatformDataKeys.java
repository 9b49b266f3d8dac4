package com.intellij.openapi.actionSystem;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.actionSystem.PlatformDataKeys (the IntelliJ platform is not
 * served): the keys of the project and the editor an action runs in.
 */
public class PlatformDataKeys {
    public static final DataKey<Project> PROJECT = DataKey.create("project");
    public static final DataKey<Editor> EDITOR = DataKey.create("editor");
}
