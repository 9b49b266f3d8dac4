package com.intellij.openapi.actionSystem;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.actionSystem.AnActionEvent (the IntelliJ platform is not
 * served): the event the IDE hands an action; its data are the open project and the editor of the open file.
 */
public class AnActionEvent {
    private final Map<DataKey<?>, Object> data = new HashMap<DataKey<?>, Object>();

    public AnActionEvent(Project project, Editor editor) {
        data.put(PlatformDataKeys.PROJECT, project);
        data.put(PlatformDataKeys.EDITOR, editor);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        return (T) data.get(key);
    }
}
