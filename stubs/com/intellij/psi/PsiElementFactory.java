package com.intellij.psi;

import java.util.regex.Pattern;

/**
 * Stand-in for IntelliJ's com.intellij.psi.PsiElementFactory (the IntelliJ platform is not served): makes a
 * method from its text; text that is no method declaration (header and braced body) is refused.
 */
public class PsiElementFactory {
    private static final Pattern METHOD = Pattern.compile(
            "\\s*(@\\w+\\s+)*[\\w<>\\[\\], ]*\\b\\w+\\s*\\([^)]*\\)\\s*\\{.*\\}\\s*", Pattern.DOTALL);

    public PsiMethod createMethodFromText(String text, PsiElement context) {
        if (text == null || !METHOD.matcher(text).matches()) {
            throw new IllegalArgumentException("Incorrect method '" + text + "'");
        }
        return new PsiMethod(text.trim());
    }
}
