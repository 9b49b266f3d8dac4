package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;

/**
 * Stand-in for IntelliJ's com.intellij.codeInsight.generation.actions.BaseGenerateAction (the IntelliJ platform
 * is not served): an editor action that the IDE runs with an {@link AnActionEvent}; the target class is the
 * class of the file at the editor's caret.
 */
public abstract class BaseGenerateAction extends AnAction {
    private final CodeInsightActionHandler handler;

    protected BaseGenerateAction(CodeInsightActionHandler handler) {
        this.handler = handler;
    }

    protected PsiClass getTargetClass(Editor editor, PsiFile file) {
        return file.findClassAt(editor.getCaretOffset());
    }
}
