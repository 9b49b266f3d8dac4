/*
 * Drives the plugin's share-check and share-generation actions end to end. project writes a small
 * Android project into the per-test temporary folder and returns its MainActivity.java. open
 * builds an event from a Project on that folder and an Editor in that file, posts the action to
 * the event thread and polls until the expected dialog shows. check and generateTextShare then
 * fill in its fields and click OK on the event thread. Results come back as the dialog's text
 * area, or as occurrences that count finds in the rewritten MainActivity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plugin's actions on a small Android project folder, their dialogs shown (needs a display: .ci/run uses xvfb-run). */
public class SharePluginTest {
    /**
     * The exact call text that project writes into MainActivity and that is counted after
     * generation; one test rewrites it with ", " separators to show that spacing is tolerated.
     */
    private static final String HOOK = "UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)";

    /**
     * A fresh folder for each test, so files never carry over between tests, while write within
     * one test overwrites what project wrote.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void needsDisplay() {
        assumeFalse("the plugin's dialogs need a display", GraphicsEnvironment.isHeadless());
    }

    @Test
    public void checkOfRightProjectEndsWithoutError() throws Exception {
        // The right project: WXEntryActivity declares the wxapi subpackage of the package typed
        // in, and MainActivity has the hook.
        assertEquals("\u914d\u7f6e\u6210\u529f\n\u68c0\u6d4b\u5b8c\u6210\uff01", check(project("com.example.demo.wxapi", true), "com.example.demo"));
    }

    @Test
    public void checkReportsWeChatEntryInWrongPackageAndMissingHook() throws Exception {
        // WXEntryActivity's file stays in the wxapi folder but declares the base package, so only
        // its declaration is wrong.
        assertEquals("## \u7a0b\u5e8f\u4e2d\u6ca1\u6709\u627e\u5230WXEntryActivity\n\u68c0\u6d4b\u5b8c\u6210\uff01",
                check(project("com.example.demo", true), "com.example.demo"));
        // Hook missing, everything else right; each wrong case yields its own report line followed
        // by the same final line.
        assertEquals("##\u6ca1\u6709\u914d\u7f6eUMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)"
                        + "\u56de\u8c03\uff0c\u8bf7\u53c2\u8003\u6587\u6863\u6dfb\u52a0\n\u68c0\u6d4b\u5b8c\u6210\uff01",
                check(project("com.example.demo.wxapi", false), "com.example.demo"));
    }

    @Test
    public void checkWithWrongPackageReportsIt() throws Exception {
        // The manifest declares com.example.demo, so typing another package gives the manifest
        // report.
        assertEquals("AndroidManifest \u6ca1\u6709\u627e\u5230\n\u68c0\u6d4b\u5b8c\u6210\uff01", check(project("com.example.demo.wxapi", true), "com.example.other"));
    }

    @Test
    public void textShareInsertsMethodAndHookOnce() throws Exception {
        File activity = project("com.example.demo.wxapi", false);
        generateTextShare(activity, "hello");
        String once = read(activity);
        // One run must add the text method, its text, the onActivityResult override and the hook
        // once each.
        assertEquals(1, count(once, "private void ShareText(){"));
        assertEquals(1, count(once, "withText(\"hello\")"));
        // Whitespace is stripped first, so the override matches however its signature is broken or
        // indented.
        assertEquals(1, count(once.replaceAll("\\s", ""), "protectedvoidonActivityResult(intrequestCode,intresultCode,Intentdata){"));
        assertEquals(1, count(once, HOOK));

        generateTextShare(activity, "again");
        String twice = read(activity);
        // A second run must add a second method but leave the hook at one occurrence.
        assertEquals(2, count(twice, "private void ShareText(){"));
        assertEquals(1, count(twice, HOOK));
    }

    @Test
    public void textShareWithoutTextInsertsNoMethod() throws Exception {
        File activity = project("com.example.demo.wxapi", false);
        // With empty text nothing is written and the dialog stays up, so this test disposes of it
        // itself on the event thread.
        JDialog dialog = generateTextShare(activity, "");
        assertEquals(0, count(read(activity), "ShareText"));
        assertTrue(dialog.isShowing());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void okWithoutChosenShareTypeInsertsNoMethodAndKeepsDialog() throws Exception {
        File activity = project("com.example.demo.wxapi", false);
        final JDialog dialog = open(ActionManager.getInstance().getAction("Umeng.GenerateShare"), activity, ShareConfig.class);
        final AtomicReference<Boolean> stillShowing = new AtomicReference<>(false);
        // Clicking OK and reading isShowing happen in one event-thread task before the dispose in
        // finally, which still runs if find returns null and the click throws.
        SwingUtilities.invokeAndWait(() -> {
            try {
                find(dialog, AbstractButton.class, "OK").doClick();
                stillShowing.set(dialog.isShowing());
            } finally {
                dialog.dispose();
            }
        });
        assertEquals(0, count(read(activity), "private void Share"));
        assertTrue(stillShowing.get());
    }

    @Test
    public void checkAcceptsSpacedHookAndOneLineWeChatActivity() throws Exception {
        File activity = project("com.example.demo.wxapi", true);
        write("src/com/example/demo/MainActivity.java", read(activity).replace(HOOK, HOOK.replace(",", ", ")));
        File manifest = new File(dir.getRoot(), "AndroidManifest.xml");
        // The multi-line activity element from project collapses into one self-closing line
        // without android:exported; check must still succeed.
        write("AndroidManifest.xml", read(manifest).replace("<activity\n            android:name=\".wxapi.WXEntryActivity\"\n            android:exported=\"true\" />",
                "<activity android:name=\".wxapi.WXEntryActivity\" />"));
        assertEquals("\u914d\u7f6e\u6210\u529f\n\u68c0\u6d4b\u5b8c\u6210\uff01", check(activity, "com.example.demo"));
    }

    /** Writes the project; returns its MainActivity.java, which has the share hook when asked. */
    private File project(String wxPackage, boolean withHook) throws Exception {
        write("AndroidManifest.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
                + "    package=\"com.example.demo\">\n"
                + "    <application\n"
                + "        android:name=\".App\"\n"
                + "        android:label=\"Demo\">\n"
                + "        <activity\n"
                + "            android:name=\".wxapi.WXEntryActivity\"\n"
                + "            android:exported=\"true\" />\n"
                + "    </application>\n"
                + "</manifest>\n");
        write("libs/SocialSDK_WeiXin_Full.jar", "");
        // The path is always under wxapi; only the package line varies with wxPackage.
        write("src/com/example/demo/wxapi/WXEntryActivity.java",
                "package " + wxPackage + ";\n\npublic class WXEntryActivity extends Activity {\n}\n");
        write("src/com/example/demo/App.java", "package com.example.demo;\n\npublic class App extends Application {\n}\n");
        // Without the hook, MainActivity gets only a field, so HOOK appears nowhere in the
        // project.
        return write("src/com/example/demo/MainActivity.java", "package com.example.demo;\n\n"
                + "import android.app.Activity;\n\n"
                + "public class MainActivity extends Activity {\n"
                + (withHook ? "    void onResult() {\n        " + HOOK + ";\n    }\n" : "    private int shares;\n")
                + "}\n");
    }

    /** ShareCheckAction run with the package name typed in; returns the dialog's result text. */
    private String check(File activity, final String packageName) throws Exception {
        final JDialog dialog = open(ActionManager.getInstance().getAction("Umeng.ShareCheck"), activity, ShareConfig2.class);
        final AtomicReference<String> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // The first text field found, depth first, takes the package name.
            find(dialog, JTextField.class, null).setText(packageName);
            find(dialog, AbstractButton.class, "OK").doClick();
            result.set(find(dialog, JTextArea.class, null).getText());
            dialog.dispose();
        });
        return result.get();
    }

    /** GenerateShareAction run with the text share chosen and the text typed in, then OK; returns the dialog. */
    private JDialog generateTextShare(File activity, final String text) throws Exception {
        final JDialog dialog = open(ActionManager.getInstance().getAction("Umeng.GenerateShare"), activity, ShareConfig.class);
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, AbstractButton.class, "\u6587\u672c\u5206\u4eab").setSelected(true);
            find(dialog, JTextField.class, null).setText(text);
            find(dialog, AbstractButton.class, "OK").doClick();
        });
        return dialog;
    }

    /** Runs the action of the plug-in's descriptor as the IDE does (caret in MainActivity's class) and waits for its dialog. */
    private JDialog open(final AnAction action, File activity,
                         Class<? extends JDialog> dialogType) throws Exception {
        Project project = new Project(dir.getRoot());
        // The first "extends" in the file is in the class header, since the package and import
        // lines before it contain none, which puts the caret inside MainActivity's declaration.
        int caret = read(activity).indexOf("extends");
        final AnActionEvent event = new AnActionEvent(project, new Editor(activity, caret));
        // Posted with invokeLater so this thread stays free to poll; invokeAndWait would not
        // return until actionPerformed did, which can be only after the dialog closes.
        SwingUtilities.invokeLater(() -> action.actionPerformed(event));
        // Up to 100 polls 100 ms apart, about 10 seconds, before the AssertionError below.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // isShowing excludes windows from earlier tests, because Window.getWindows also
                // returns disposed windows that are not yet garbage-collected.
                if (dialogType.isInstance(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(dialogType.getSimpleName() + " did not show");
    }

    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            // A non-null text is compared through an AbstractButton cast, so text must be null
            // unless type is a button type; the search is depth first, and the first match in
            // component order wins.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches; callers dereference the result at once, so a missing
        // component shows up as a NullPointerException.
        return null;
    }

    private File write(String path, String text) throws Exception {
        File f = new File(dir.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // Splitting on the quoted literal with limit -1 keeps trailing empty parts: "aXbX" split
        // on "X" gives ["a", "b", ""], so the count is 3 - 1 = 2; without -1 the last part would
        // be dropped and the count would be 1.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
