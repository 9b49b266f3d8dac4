package com.intellij.openapi.editor;

import java.io.File;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.editor.Editor (the IntelliJ platform is not served):
 * a file of the project open in the IDE, with the caret at an offset of its text.
 */
public class Editor {
    private final File file;
    private final int caretOffset;

    public Editor(File file, int caretOffset) {
        this.file = file;
        this.caretOffset = caretOffset;
    }

    public File getFile() {
        return file;
    }

    public int getCaretOffset() {
        return caretOffset;
    }
}
