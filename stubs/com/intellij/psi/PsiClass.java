package com.intellij.psi;

/**
 * Stand-in for IntelliJ's com.intellij.psi.PsiClass (the IntelliJ platform is not served): a class declared
 * in a project file, found by its name in the file's current text; an added member is written into the file
 * before the class's closing brace.
 */
public class PsiClass implements PsiElement {
    private final PsiFile file;
    private final String name;

    PsiClass(PsiFile file, String name) {
        this.file = file;
        this.name = name;
    }

    public PsiFile getContainingFile() {
        return file;
    }

    @Override
    public String getText() {
        int[] range = file.classRange(name);
        return file.getText().substring(range[0], range[1] + 1);
    }

    public PsiElement add(PsiElement element) {
        String text = file.getText();
        int[] range = file.classRange(name);
        int lineStart = text.lastIndexOf('\n', range[0]) + 1;
        int indentEnd = lineStart;
        while (indentEnd < range[0] && Character.isWhitespace(text.charAt(indentEnd))) {
            indentEnd++;
        }
        String indent = text.substring(lineStart, indentEnd);
        StringBuilder member = new StringBuilder();
        for (String line : element.getText().split("\n")) {
            member.append('\n').append(indent).append("    ").append(line);
        }
        String before = text.substring(0, range[1]).replaceAll("\\s+$", "");
        file.setText(before + "\n" + member + "\n" + indent + text.substring(range[1]));
        return element;
    }
}
