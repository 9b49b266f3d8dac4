package com.intellij.psi;

/**
 * Stand-in for IntelliJ's com.intellij.psi.PsiMethod (the IntelliJ platform is not served): a method made
 * from text, not yet in a file.
 */
public class PsiMethod implements PsiElement {
    private final String text;

    PsiMethod(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
