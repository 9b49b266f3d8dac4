/*
 * Modal Swing dialog that checks an Android project's share SDK setup against a package name the
 * user types. Pressing OK runs runCheck, which does three things in order. detectPlatforms flags
 * Platform constants whose jar exists in the project. checkManifest scans every
 * AndroidManifest.xml line by line and stores the package match, application class name, activity
 * entries and QQ scheme in fields. checkConfiguration then runs per-platform checks that read
 * those fields and search project files, stopping at the first failure. Results go to IDE
 * notifications and to an accumulated log shown in resultArea, using the project, editor and file
 * that the two-argument constructor takes from the action event.
 */
package unnamed;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.umeng.Log;
import com.umeng.Platform;
import com.umeng.util.Util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.http.util.TextUtils;

/**
 * 检测manifest中是否包含代码
 */
public class ShareConfig2 extends JDialog {
    private JPanel contentPanel;
    private JTextField packageField;
    private JButton okButton;
    private JTextArea resultArea;
    private JProgressBar progressBar;

    /**
     * Results of the manifest scan: checkManifest writes them and the per-platform checks read
     * them, so the scan must run first. They are not reset between presses of OK; later matching
     * lines simply overwrite them.
     */
    private String packageName = "";
    private boolean wxEntryFound = false;
    private boolean wbShareFound = false;
    private boolean qqAuthFound = false;
    private boolean tencentAuthFound = false;
    /**
     * Whatever remains of the scheme line following a QQ auth activity once its tokens are
     * stripped; checkQqConfig compares it with the first setQQZone argument.
     */
    private String qqScheme = "";
    /**
     * Only the last dot-separated segment of the application class name is kept, so .MyApp or
     * com.example.MyApp end as MyApp, later used to look up MyApp.java.
     */
    private String applicationName = "";


    private AnActionEvent event;

    /**
     * Platforms whose jar was found; each run appends to it again.
     */
    private ArrayList<Platform> platforms;
    /**
     * Initialized only here, so repeated runs keep appending to the text shown in resultArea.
     */
    private String log;


    private PsiClass targetClass;

    public ShareConfig2() {
        // Must come first: setContentPane, setDefaultButton and the keyboard registration below
        // all use components it creates.
        initComponents();
        platforms = new ArrayList<>();
        log = "";
        setContentPane(contentPanel);
        setModal(true);
        // Enter anywhere in the dialog triggers okButton and thus runCheck.
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runCheck();
            }
        });


        // Closing does nothing by itself; the listener routes the close to onCancel, so the close
        // box and Escape both dispose the dialog the same way.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

// call onCancel() on ESCAPE
        contentPanel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Filled only by the two-argument constructor; the no-arg constructor leaves them null.
     */
    Project project;
    Editor editor;
    PsiFile psiFile;

    public ShareConfig2(PsiClass PsiClass, AnActionEvent event) {
        // Chains to the no-arg constructor so the form is built before the context is captured.
        this();
        this.event = event;
        this.targetClass = PsiClass;
        //获取当前的项目
        project = event.getData(PlatformDataKeys.PROJECT);
        //获取当前正在 编辑文件
        editor = event.getData(PlatformDataKeys.EDITOR);
        // The file open in the editor at creation time; checkUmengShareCallback inspects this file
        // rather than one it searches for.
        psiFile = PsiUtilBase.getPsiFileInEditor(editor, project);

    }

    private void runCheck() {
        // Input that is empty after trimming aborts silently, with no log entry and no progress
        // change.
        packageName = Util.trimString(packageField.getText());
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        progressBar.setValue(10);
        //1.选择平台
        detectPlatforms();
        progressBar.setValue(30);
        //2.检测Manifest
        boolean manifestOk = checkManifest();
        progressBar.setValue(40);

        if (manifestOk) {
            //配置检测
            checkConfiguration();
        }

        progressBar.setValue(100);
        progressBar.setIndeterminate(false);
        progressBar.setString("检测完成！");

        // Appended even when a check failed; any failure message precedes it in the log.
        log += "检测完成！";
        resultArea.setText(log);
    }

    private void onCancel() {
        dispose();
    }

    /**
     * 1.选择平台
     */
    private void detectPlatforms() {
        // A constant is flagged when any project file named jarName plus .jar exists. The flag
        // lives on the shared enum constant, and checkConfiguration reads it from there rather
        // than from the platforms list.
        for (Platform p : Platform.values()) {
            PsiFile[] files = Util.findFilenum(project, p.getJarName() + ".jar");
            if (files.length > 0) {
                p.isConfigure = true;
                platforms.add(p);
                Log.d("platform=" + p.toString());
            }

        }
        System.out.printf("num = " + platforms.size());
    }

    /**
     * 2.读取Maniest，对包名进行验证
     */
    private boolean checkManifest() {
        // Becomes true if any manifest's package line matches; a manifest whose package differs
        // stops being scanned at that line.
        boolean isConfigured = false;
        PsiFile[] manifests = Util.findFilenum(project, "AndroidManifest.xml");
        //如果没有找到Manifest文件
        if (manifests.length <= 0) {
            Util.showNotification(project, MessageType.ERROR, "AndroidManifest 没有找到");
            log += "AndroidManifest 没有找到\n";
            return false;
        }

        for (int i = 0; i < manifests.length; i++) {
            String[] lines = manifests[i].getText().split("\n");
            // Watch flags reset per manifest, but found flags and captured names are fields, so a
            // later manifest can overwrite values from an earlier one.
            boolean watchQqAuth = false;
            boolean watchTencentAuth = false;
            boolean inApplication = false;
            for (int j = 0; j < lines.length; j++) {
                // A whole line is skipped if it contains a comment opener or closer; lines inside
                // a multi-line comment are still scanned.
                if (lines[j].contains("!--") || lines[j].contains("-->")) {
                    continue;
                }
                // Any line mentioning package is treated as the package attribute. The trimmed
                // line, minus the listed tokens, is compared with packageName, and a mismatch
                // breaks out of this manifest, skipping everything after it.
                if (lines[j].contains("package")) {
                    //1.找到包名
                    String p = Util.replaceString(Util.trimString(lines[j]), new String[]{"package", "\"", ">", "="});
                    if (p.equals(packageName)) {
                        isConfigured = true;
                        continue;
                    } else {
                        break;
                    }

                } else {
                    // inApplication means the application tag's attributes are still being read.
                    // The first line containing > ends it, and this happens before the
                    // android:name test below runs.
                    if (inApplication) {
                        if (lines[j].contains(">")) {
                            inApplication = false;
                        }
                    }
                    // Opening line of the application tag: a name on the same line is cut to its
                    // last dot segment. The following lines are then watched for a name attribute.
                    if (lines[j].contains("application")) {
                        if (lines[j].contains("android:name")) {
                            applicationName = lines[j];
                            applicationName = Util.trimString(applicationName);
                            applicationName = Util.replaceString(applicationName, "<application", "android", "\"", "=", ":", "name");
                            String[] aa = applicationName.split("\\.");
                            applicationName = aa[aa.length - 1];
                            Log.d("1applicationName=  " + applicationName);
                            Log.d("" + aa.length);
                            if (aa.length != 0) {
                                applicationName = aa[aa.length - 1];
                            }

                        }
                        inApplication = true;
                        continue;
                    }
                    // Name attribute on a later line of the tag: a leading dot is dropped and only
                    // the last segment is kept.
                    if (inApplication && lines[j].contains("android:name")) {
                        applicationName = lines[j];
                        applicationName = Util.trimString(applicationName);
                        applicationName = Util.replaceString(applicationName, "<application", "android", "\"", "=", ":", "name");
                        if (applicationName.startsWith(".")) {
                            applicationName = applicationName.substring(1);
                        }
                        Log.d("2applicationName=  " + applicationName);
                        String[] aa = applicationName.split("\\.");
                        Log.d("" + aa.length);
                        if (aa.length != 0) {
                            applicationName = aa[aa.length - 1];
                        }
                    }
                    // Removes spaces, android:name=, quotes and tag delimiters, so <activity
                    // android:name=".wxapi.WXEntryActivity"/> reduces to .wxapi.WXEntryActivity.
                    // Both that relative form and the packageName-qualified form count, and each
                    // matching line overwrites the flag.
                    if (lines[j].contains("WXEntryActivity")) {

                        String e = lines[j].trim().replace(" ", "").replace("\n", "")
                                .replace("android:name=", "").replace("\"", "")
                                .replace("<activity", "").replace("/>", "").replace(">", "");
                        if (e.equals(packageName + ".wxapi.WXEntryActivity") || e.equals
                                (".wxapi.WXEntryActivity")) {
                            wxEntryFound = true;
                        } else {
                            wxEntryFound = false;
                        }
                        continue;
                    }
                    // Same reduction, but the Weibo activity is expected directly in the package,
                    // as packageName.WBShareActivity or .WBShareActivity, not under wxapi.
                    if (lines[j].contains("WBShareActivity")) {
                        String e = lines[j].trim().replace(" ", "").replace("\n", "")
                                .replace("android:name=", "").replace("\"", "")
                                .replace("<activity", "").replace("/>", "").replace(">", "");
                        System.out.printf("\n result = " + e);
                        if (e.equals(packageName + ".WBShareActivity") || e.equals
                                (".WBShareActivity")) {
                            wbShareFound = true;
                        } else {
                            wbShareFound = false;
                        }
                        continue;
                    }

                    // Raises the Tencent flag and starts watching the following lines for a
                    // scheme.
                    if (lines[j].contains("com.tencent.tauth.AuthActivit")) {
                        tencentAuthFound = true;
                        watchTencentAuth = true;
                        continue;
                    }
                    // The first scheme line after either auth activity is captured with the listed
                    // tokens removed, which ends the watch. The activity line itself continues out
                    // above, so only later lines reach this test.
                    if (watchQqAuth || watchTencentAuth) {
                        if (lines[j].contains("scheme")) {
                            String res = Util.replaceString(Util.trimString(lines[j]), "<", ">",
                                    "tencent", "\n", "scheme", "android", "data", "=", ":", "/");
                            qqScheme = res;
                            watchQqAuth = false;
                            watchTencentAuth = false;
                        }
                    }
                    // The bundled QQ auth activity counts like the Tencent one in checkQqConfig.
                    if (lines[j].contains("com.umeng.qq.tencent.AuthActivity")) {
                        qqAuthFound = true;
                        watchQqAuth = true;
                        continue;
                    }

                }
            }
        }

        // When manifests exist but none matches the package, the same not-found message as for no
        // manifest is reported.
        if (isConfigured == true) {
            return true;
        } else {
            Util.showNotification(project, MessageType.ERROR, "AndroidManifest 没有找到");
            log += "AndroidManifest 没有找到\n";

        }
        return false;
    }

    /**
     * 3.配置检测
     */
    private void checkConfiguration() {
        // runCheck already returns on an empty packageName. applicationName stays empty when no
        // name attribute was read from an application tag.
        if (TextUtils.isEmpty(packageName)) {
            Util.showNotification(project, MessageType.ERROR, "没有找到包名");
            log += "没有找到包名\n";
            return;
        } else if (TextUtils.isEmpty(applicationName)) {
            Util.showNotification(project, MessageType.ERROR, "没有配置Application文件");
            log += "没有配置Application文件\n";
            return;
        }
        // Full and simple variants of a platform run the same check. The first failing check
        // reports, logs and ends the whole pass, so later platforms and the callback check are not
        // reached.
        String res = "";

        if (Platform.WEIXINFULL.isConfigure) {
            res = checkWxEntry();
            if (!res.equals("ok")) {
                Util.showNotification(project, MessageType.ERROR, res);
                log += res + "\n";
                return;
            }
        }
        if (Platform.WEIXINSIMPLE.isConfigure) {
            res = checkWxEntry();
            if (!res.equals("ok")) {
                Util.showNotification(project, MessageType.ERROR, res);
                log += res + "\n";
                return;
            }
        }
        if (Platform.SINAFULL.isConfigure) {
            res = checkWbShare();
            if (!res.equals("ok")) {
                Util.showNotification(project, MessageType.ERROR, res);
                log += res + "\n";
                return;
            }
        }

        if (Platform.SINASIMPLE.isConfigure) {
            res = checkWbShare();
            if (!res.equals("ok")) {
                Util.showNotification(project, MessageType.ERROR, res);
                log += res + "\n";
                return;
            }
        }

        if (Platform.QQFULL.isConfigure) {
            res = checkQqConfig();
            if (!res.equals("ok")) {
                Util.showNotification(project, MessageType.ERROR, res);
                log += res + "\n";
                return;
            }
        }
        if (Platform.QQSIMPLE.isConfigure) {
            res = checkQqConfig();
            if (!res.equals("ok")) {
                Util.showNotification(project, MessageType.ERROR, res);
                log += res + "\n";
                return;
            }
        }

        // Runs whatever platforms were found; the success message appears only if this passes too.
        res = checkUmengShareCallback();
        if (!res.equals("ok")) {
            Util.showNotification(project, MessageType.ERROR, res);
            log += res + "\n";
            return;
        } else {
            Util.showNotification(project, MessageType.INFO, "配置成功");
            log += "配置成功\n";
        }
    }

    /**
     * 1.检测WXEntryActivity
     */
    private String checkWxEntry() {
        // Returns "ok" or a message; checkConfiguration treats anything else as a failure.
        String res = "";
        PsiFile[] wxFile = Util.findFilenum(project, "WXEntryActivity.java");
        if (wxFile.length <= 0) {
            res = "##没有找到WXEntryActivity文件";
            return res;
        }

        // Only the first file found is examined. Its text before the first semicolon is taken as
        // the package statement, so "package com.example.wxapi;" yields com.example.wxapi once
        // package is removed and the rest trimmed.
        String pack = wxFile[0].getText().split(";")[0];
        String packWxName = Util.trimString(pack.replace("package", ""));
        // The class must sit in packageName.wxapi, matching the manifest form the scan accepts.
        if (!packWxName.equals(packageName + ".wxapi")) {
            res = "## 程序中没有找到WXEntryActivity";
            return res;
        }

        // A correctly placed class still fails unless the manifest scan found the matching
        // activity entry.
        if (!wxEntryFound) {
            res = "## AndroidManifest没有找到WXEntryActivity";
            return res;
        }

        return "ok";
    }


    /**
     * 2.检测新浪
     */
    private String checkWbShare() {
        // Same three steps as checkWxEntry, except the class's package must equal packageName
        // itself.
        String res = "";
        PsiFile[] wxFile = Util.findFilenum(project, "WBShareActivity.java");
        if (wxFile.length <= 0) {
            res = "##没有找到WBShareActivity文件";
            return res;
        }

        String pack = wxFile[0].getText().split(";")[0];
        String packWxName = Util.trimString(pack.replace("package", ""));
        if (!packWxName.equals(packageName)) {
            res = "## 程序中没有找到WBShareActivity";
            return res;
        }

        if (wbShareFound) {
        } else {
            res = "## AndroidManifest没有找到WBShareActivity";
            return res;
        }

        return "ok";
    }

    /**
     * 3.检测QQ
     * 1.检测scheme和tencent appid 是否相同
     * 2.检测是否配置qq的信息
     */
    private String checkQqConfig() {
        String res = "";

        // Requires a captured scheme, then compares it with the first argument of the setQQZone
        // call in the application class.
        if (TextUtils.isEmpty(qqScheme)) {
            return "##AndroidManifest中没有找到QQ的配置";

        } else {
            // applicationName holds only the simple class name, so the first project file with
            // that name is used.
            PsiFile[] appLication = Util.findFilenum(project, applicationName + ".java");
            if (appLication.length > 0) {
                String[] lines = appLication[0].getText().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("setQQZone")) {
                        String qqLine = Util.trimString(lines[i]);
                        // After these tokens are stripped, the remaining arguments are split on
                        // commas and the first element is taken as appId, which must equal
                        // qqScheme exactly.
                        qqLine = Util.replaceString(qqLine, "PlatformConfig", "setQQZone", ";",
                                ".", "(", ")");
                        String[] params = qqLine.split(",");
                        String appId = params[0];

                        // A setQQZone line whose appId differs does not end the search, since
                        // later lines may still match. Either auth activity flag is enough.
                        if (appId.equals(qqScheme)) {
                            if (tencentAuthFound || qqAuthFound) {
                                return "ok";
                            } else {
                                return "AndroidManiFest中没有找到QQ配置";
                            }
                        }

                    }
                }
                // Reached when no setQQZone line's first argument equals qqScheme.
                return "没有配置QQ平台的appid";

            } else {
                res = "#没有找到Application文件";
                return res;
            }
        }
    }

    /**
     * 检测回调
     */
    private String checkUmengShareCallback() {
        // All whitespace is removed before searching, so spacing and line breaks inside the call
        // don't matter. The receiver and argument names must still be exactly as written.
        boolean cb = psiFile.getText().replaceAll("\\s", "").contains("UMShareAPI.get(this).onActivityResult" +
                "(requestCode,resultCode,data)");
        String res = "";

        if (cb) {
            return "ok";
        } else {
            res = "##没有配置UMShareAPI.get(this).onActivityResult(requestCode," +
                    "resultCode,data)回调，请参考文档添加";
            return res;
        }

    }


    /**
     * Builds the dialog's form layout.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        // Outer grid of 2 rows by 2 columns with 10 px insets: inputs at row 0 column 0, result
        // area at row 0 column 1, button row at row 1 column 0.
        contentPanel.setLayout(new GridLayoutManager(2, 2, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // GridConstraints arguments are row, column, row span, column span, anchor, fill,
        // horizontal and vertical size policy, then minimum, preferred and maximum size. Anchor 8
        // is west; fill 1 is horizontal and 3 is both.
        contentPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null,
                null, null));
        final Spacer spacer1 = new Spacer();
        // The spacer fills the first column with a grow-wanting policy, pushing the OK button to
        // the right.
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        okButton.setText("OK");
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        final JPanel panel3 = new JPanel();
        // Three rows: label, package field, progress bar.
        panel3.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        packageField = new JTextField();
        // Preferred width of 150, with the height of -1 left to the layout.
        panel3.add(packageField, new GridConstraints(1, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        final JLabel label1 = new JLabel();
        label1.setText("请输入你的包名");
        panel3.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        progressBar = new JProgressBar();
        panel3.add(progressBar, new GridConstraints(2, 0, 1, 1, 0, 1, 6, 0, null, null, null));
        resultArea = new JTextArea();
        // Receives the accumulated log from runCheck; preferred size is 150 by 50.
        contentPanel.add(resultArea, new GridConstraints(0, 1, 1, 1, 0, 3, 6, 6, null,
                new Dimension(150, 50), null));
    }

    /**
     * Returns the same panel used as this dialog's content pane.
     */
    public JComponent getRootPanel() {
        return contentPanel;
    }

}
