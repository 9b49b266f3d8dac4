package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Stand-in for IntelliJ's com.intellij.openapi.command.WriteCommandAction (the IntelliJ platform is not
 * served): a change to the project's files; the files are on disk, so {@code execute()} runs it at once.
 */
public abstract class WriteCommandAction {

    public abstract static class Simple {
        protected Simple(Project project, PsiFile... files) {
        }

        protected abstract void run() throws Throwable;

        public void execute() {
            try {
                run();
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }
}
