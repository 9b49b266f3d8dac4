package com.intellij.idea;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import unnamed.ShareConfig;
import unnamed.ShareConfig2;

/**
 * Stands in for IntelliJ IDEA's launcher (com.intellij.idea.Main; the IntelliJ platform is not served): opens
 * a project folder and a Java file of it in an editor (caret in the file's first class) and runs the Umeng
 * share plugin's two actions, as its META-INF/plugin.xml names them (ActionManager), on them as the IDE
 * would, on the event thread, each showing its dialog.
 * With no one at this plain IDE, the answers come from the arguments and are typed into the dialogs:
 * the package name into the check dialog, the text into the code generator's text share; then OK.
 *
 * Arguments: project-folder java-file-in-it package-name share-text
 */
public class Main {

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        final File file = new File(dir, args[1]);
        final String packageName = args[2];
        final String shareText = args[3];
        Project project = new Project(dir);
        Editor editor = new Editor(file, new PsiFile(file).getText().indexOf('{') + 1);
        final AnActionEvent event = new AnActionEvent(project, editor);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ActionManager.getInstance().getAction("Umeng.ShareCheck").actionPerformed(event);
            }
        });
        final JDialog check = showing(ShareConfig2.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                find(check, JTextField.class, null).setText(packageName);
                find(check, AbstractButton.class, "OK").doClick();
                System.out.println("\nShareCheckAction:\n" + find(check, JTextArea.class, null).getText() + "\n");
                check.dispose();
            }
        });

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ActionManager.getInstance().getAction("Umeng.GenerateShare").actionPerformed(event);
            }
        });
        final JDialog generate = showing(ShareConfig.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                find(generate, AbstractButton.class, "\u6587\u672c\u5206\u4eab").setSelected(true);
                Container textPanel = find(generate, JLabel.class, "\u6587\u5b57\u5206\u4eab").getParent();
                find(textPanel, JTextField.class, null).setText(shareText);
                find(generate, AbstractButton.class, "OK").doClick();
                System.out.println("GenerateShareAction wrote " + file + ":\n" + new PsiFile(file).getText());
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    /** Waits for the action's dialog to show. */
    private static JDialog showing(Class<? extends JDialog> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException(type.getSimpleName() + " did not show");
    }

    /** The first component of the type (with the text, if given) in the container. */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null
                    || text.equals(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
