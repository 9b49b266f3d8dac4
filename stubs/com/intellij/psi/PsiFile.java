package com.intellij.psi;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for IntelliJ's com.intellij.psi.PsiFile (the IntelliJ platform is not served): a file of the
 * project on disk. Its text is read from the file each time and written back on change; the classes in it
 * are found by their declarations, comments and string literals left aside.
 */
public class PsiFile implements PsiElement {
    private static final Pattern CLASS_DECLARATION = Pattern.compile("\\b(?:class|interface|enum)\\s+(\\w+)");

    private final File file;

    public PsiFile(File file) {
        this.file = file;
    }

    @Override
    public String getText() {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the file's new text (what the IDE does when it saves a changed document). */
    public void setText(String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The innermost class whose declaration holds the offset, or null. */
    public PsiClass findClassAt(int offset) {
        String code = codeOnly(getText());
        Matcher m = CLASS_DECLARATION.matcher(code);
        PsiClass found = null;
        while (m.find()) {
            int[] range = classRange(code, m.start());
            if (range != null && range[0] <= offset && offset <= range[1]) {
                found = new PsiClass(this, m.group(1));
            }
        }
        return found;
    }

    /** Start of the declaration of the named class and the index of its closing brace, or null. */
    int[] classRange(String name) {
        String code = codeOnly(getText());
        Matcher m = CLASS_DECLARATION.matcher(code);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return classRange(code, m.start());
            }
        }
        return null;
    }

    private static int[] classRange(String code, int start) {
        int depth = 0;
        for (int i = code.indexOf('{', start); i >= 0 && i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return new int[]{start, i};
            }
        }
        return null;
    }

    /** The text with comments and string/char literals blanked out, offsets kept. */
    private static String codeOnly(String text) {
        StringBuilder sb = new StringBuilder(text);
        int i = 0;
        while (i < sb.length()) {
            char c = sb.charAt(i);
            int end;
            if (c == '/' && i + 1 < sb.length() && sb.charAt(i + 1) == '/') {
                end = text.indexOf('\n', i);
            } else if (c == '/' && i + 1 < sb.length() && sb.charAt(i + 1) == '*') {
                end = text.indexOf("*/", i + 2);
                end = end < 0 ? -1 : end + 2;
            } else if (c == '"' || c == '\'') {
                end = i + 1;
                while (end < text.length() && text.charAt(end) != c && text.charAt(end) != '\n') {
                    end += text.charAt(end) == '\\' ? 2 : 1;
                }
                end = Math.min(end + 1, text.length());
            } else {
                i++;
                continue;
            }
            end = end < 0 ? text.length() : end;
            for (int k = i; k < end; k++) {
                if (sb.charAt(k) != '\n') {
                    sb.setCharAt(k, ' ');
                }
            }
            i = end;
        }
        return sb.toString();
    }
}
