package com.intellij.openapi.actionSystem;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.actionSystem.DataKey (the IntelliJ platform is not served):
 * the typed key of a value an action reads from its {@link AnActionEvent}.
 */
public final class DataKey<T> {
    private DataKey() {
    }

    public static <T> DataKey<T> create(String name) {
        return new DataKey<T>();
    }
}
