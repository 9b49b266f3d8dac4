package com.intellij.codeInsight;

/**
 * Stand-in for IntelliJ's com.intellij.codeInsight.CodeInsightActionHandler (the IntelliJ platform is not
 * served): only the type, which the share plugin's actions take in their constructors.
 */
public interface CodeInsightActionHandler {
}
