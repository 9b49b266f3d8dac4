package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for IntelliJ's com.intellij.psi.search.FilenameIndex (the IntelliJ platform is not served):
 * the files of a given name in the project folder (hidden folders such as .git left out), found on disk.
 */
public class FilenameIndex {

    public static PsiFile[] getFilesByName(Project project, String name) {
        List<PsiFile> found = new ArrayList<PsiFile>();
        collect(new File(project.getBasePath()), name, found);
        return found.toArray(new PsiFile[0]);
    }

    private static void collect(File dir, String name, List<PsiFile> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, name, found);
            } else if (child.getName().equals(name)) {
                found.add(new PsiFile(child));
            }
        }
    }
}
