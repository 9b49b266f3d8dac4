package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Stand-in for IntelliJ's com.intellij.psi.util.PsiUtilBase (the IntelliJ platform is not served):
 * the file open in an editor.
 */
public class PsiUtilBase {

    public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
        return editor == null ? null : new PsiFile(editor.getFile());
    }
}
