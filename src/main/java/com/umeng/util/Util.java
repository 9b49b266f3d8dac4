package com.umeng.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;

import unnamed.ShareConfig;

/**
 * The Umeng share plugin's own helper com.umeng.util.Util (its maker's code): project files by name,
 * whitespace-free comparison of code text, and the balloon notification (the plugin's own
 * ShareConfig.showBalloon does that one).
 */
public class Util {

    public static PsiFile findFile(Project project, String fileName) {
        PsiFile[] files = findFilenum(project, fileName);
        return files.length > 0 ? files[0] : null;
    }

    public static PsiFile[] findFilenum(Project project, String fileName) {
        return FilenameIndex.getFilesByName(project, fileName);
    }

    /** The text with all whitespace removed. */
    public static String trimString(String text) {
        return text.replaceAll("\\s", "");
    }

    /** The text with every occurrence of each target removed. */
    public static String replaceString(String text, String... targets) {
        for (String target : targets) {
            text = text.replace(target, "");
        }
        return text;
    }

    public static void showNotification(Project project, MessageType type, String text) {
        ShareConfig.showBalloon(project, type, text);
    }
}
