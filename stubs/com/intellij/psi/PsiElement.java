package com.intellij.psi;

/**
 * Stand-in for IntelliJ's com.intellij.psi.PsiElement (the IntelliJ platform is not served): a piece of a
 * project file, known by its text.
 */
public interface PsiElement {
    String getText();
}
