package com.intellij.openapi.actionSystem;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.actionSystem.AnAction (the IntelliJ platform is not served):
 * an action a plug-in's descriptor names, which the IDE runs with an {@link AnActionEvent}.
 */
public abstract class AnAction {

    public abstract void actionPerformed(AnActionEvent e);
}
