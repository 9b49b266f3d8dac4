package com.intellij.psi;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for IntelliJ's com.intellij.psi.JavaPsiFacade (the IntelliJ platform is not served): hands out
 * the project's element factory.
 */
public class JavaPsiFacade {

    /**
     * Ignores project and makes a new factory each call, unlike IntelliJ, which gives the
     * project's own factory.
     */
    public static PsiElementFactory getElementFactory(Project project) {
        return new PsiElementFactory();
    }
}
