/*
 * Works on the file's text by regular expressions: optimizing only drops non-static, non-wildcard
 * class imports whose simple name no longer occurs elsewhere in the text, without the sorting
 * IntelliJ does, and shortening puts each new import right after the package line.
 */
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for IntelliJ's com.intellij.psi.codeStyle.JavaCodeStyleManager (the IntelliJ platform is not
 * served), over the file's text: optimizing imports drops the class imports whose class the file no longer
 * names; shortening class references writes qualified class names short and imports them.
 */
public class JavaCodeStyleManager {
    private static final Pattern CLASS_IMPORT = Pattern.compile("(?m)^[ \\t]*import\\s+(?!static\\s)[\\w.]+\\.(\\w+)\\s*;[ \\t]*\\r?\\n?");
    private static final Pattern QUALIFIED_NAME = Pattern.compile("(?<![\\w.])((?:[a-z_]\\w*\\.)+)([A-Z]\\w*)\\b");
    private static final Pattern PACKAGE = Pattern.compile("(?m)^[ \\t]*package\\s+[\\w.]+\\s*;[ \\t]*\\r?\\n?");

    /**
     * A new instance on each call, with the project ignored.
     */
    public static JavaCodeStyleManager getInstance(Project project) {
        return new JavaCodeStyleManager();
    }

    public void optimizeImports(PsiFile file) {
        String text = file.getText();
        String body = CLASS_IMPORT.matcher(text).replaceAll("");
        Matcher m = CLASS_IMPORT.matcher(text);
        StringBuffer kept = new StringBuffer();
        while (m.find()) {
            boolean used = Pattern.compile("\\b" + m.group(1) + "\\b").matcher(body).find();
            m.appendReplacement(kept, used ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(kept);
        if (!kept.toString().equals(text)) {
            file.setText(kept.toString());
        }
    }

    public PsiElement shortenClassReferences(PsiElement element) {
        PsiFile file = element instanceof PsiFile ? (PsiFile) element : ((PsiClass) element).getContainingFile();
        String text = file.getText();
        String part = element.getText();
        int start = text.indexOf(part);
        Set<String> imports = new LinkedHashSet<String>();
        Matcher m = QUALIFIED_NAME.matcher(part);
        StringBuffer shortened = new StringBuffer();
        while (m.find()) {
            String name = m.group(1) + m.group(2);
            boolean otherImported = Pattern.compile("import\\s+(?!" + Pattern.quote(name) + "\\s*;)[\\w.]+\\." + m.group(2) + "\\s*;")
                    .matcher(text).find();
            if (otherImported) {
                m.appendReplacement(shortened, Matcher.quoteReplacement(m.group()));
            } else {
                imports.add(name);
                m.appendReplacement(shortened, m.group(2));
            }
        }
        m.appendTail(shortened);
        if (imports.isEmpty()) {
            return element;
        }
        text = text.substring(0, start) + shortened + text.substring(start + part.length());
        StringBuilder importLines = new StringBuilder();
        for (String name : imports) {
            if (!text.matches("(?s).*import\\s+" + Pattern.quote(name) + "\\s*;.*")) {
                importLines.append("import ").append(name).append(";\n");
            }
        }
        Matcher pkg = PACKAGE.matcher(text);
        int at = pkg.find() ? pkg.end() : 0;
        file.setText(text.substring(0, at) + importLines + text.substring(at));
        return element;
    }
}
