/*
 * Shows a modal Swing dialog in the IDE where the user picks one of five share kinds with radio
 * buttons, fills in text fields and chooses value kinds in combo boxes, and on OK turns those
 * inputs into Java method source text. The two-argument constructor reads the project and editor
 * from the action event, resolves the editor's PsiFile and builds one InsertMethodAction for the
 * target class; every later insertion goes through that object. On OK, submit first makes sure an
 * onActivityResult override is present, then buildCode calls one builder per share kind, and each
 * builder maps combo choices to parameter types through toJavaType. Results that start with "##"
 * are error messages and are shown as a notification instead of being inserted.
 */
package unnamed;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.ui.awt.RelativePoint;
import com.umeng.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import org.apache.http.util.TextUtils;

/**
 * Holds both the Swing widgets built in initComponents and the IDE objects set up by the
 * two-argument constructor.
 */
public class ShareConfig extends JDialog {
    /**
     * These values must stay exactly the same literals as the combo entries in initComponents,
     * because toJavaType compares them with ==. This works only because Java interns compile-time
     * constant strings, so equal literals in this class share one instance.
     */
    private static final String URL_TYPE = "url";
    private static final String RESOURCE_ID_TYPE = "resourceId";
    private static final String LOCAL_FILE_TYPE = "\u672c\u5730\u6587\u4ef6";
    private static final String BITMAP_TYPE = "bitmap";
    private static final String BYTE_STREAM_TYPE = "\u5b57\u8282\u6d41";

    /**
     * The selected item of each combo becomes a parameter type of the generated method through
     * toJavaType.
     */
    private JComboBox videoThumbCombo;
    private JComboBox webThumbCombo;
    private JComboBox musicThumbCombo;
    private JComboBox extraTypeCombo;
    private JPanel rootPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JRadioButton textRadio;
    private JRadioButton imageRadio;
    private JRadioButton musicRadio;
    private JRadioButton videoRadio;
    private JRadioButton linkRadio;
    private JTextField textField;
    private JTextField videoUrlField;
    private JTextField videoDescField;
    private JTextField videoTitleField;
    private JTextField webUrlField;
    private JTextField webDescField;
    private JTextField webTitleField;
    private JTextField musicUrlField;
    private JTextField musicDescField;
    private JTextField musicTitleField;
    private JPanel contentPanel;
    private JComboBox imageTypeCombo;
    private JComboBox thumbTypeCombo;

    /**
     * Set only by the two-argument constructor. psiClass is the class that generated methods are
     * inserted into, by way of codeWriter.
     */
    private AnActionEvent event;
    private PsiClass psiClass;

    /**
     * These IDE handles are filled only by the two-argument constructor and stay null when the
     * dialog is built with the no-argument constructor, as main does.
     */
    Project project;
    Editor editor;
    PsiFile psiFile;
    PsiElementFactory elementFactory;
    /**
     * Shared by generateCallback and submit. Each insertion sets the method text and then calls
     * execute, so the two calls must stay paired and in that order.
     */
    InsertMethodAction codeWriter;


    /**
     * Builds the widgets and wires OK to submit. Cancel, the window close box and Escape all go to
     * onCancel, so every cancel path ends in dispose.
     */
    public ShareConfig() {
        initComponents();
        setContentPane(rootPanel);
        setModal(true);
        // Pressing Enter anywhere in the dialog fires okButton and therefore submit.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                submit();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        // Closing the window does nothing by itself; the listener below routes the close to
        // onCancel, keeping a single cancel path.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

// call onCancel() on ESCAPE
        rootPanel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * this() has to run first, because initComponents creates the radio buttons that are added to
     * the ButtonGroup below.
     */
    public ShareConfig(PsiClass psiClass, AnActionEvent event) {
        this();
        this.event = event;
        this.psiClass = psiClass;

        project = event.getData(PlatformDataKeys.PROJECT);
        editor = event.getData(PlatformDataKeys.EDITOR);
        // psiFile is the file open in the editor. generateCallback searches its text for an
        // existing callback.
        psiFile = PsiUtilBase.getPsiFileInEditor(editor, project);

        final PsiClass targetClass = this.psiClass;
        elementFactory = JavaPsiFacade.getElementFactory(project);
        // The PsiClass passed here decides where both the callback and the share method end up.
        codeWriter = new InsertMethodAction(project, targetClass, elementFactory, psiFile);

        // The ButtonGroup makes the five radios mutually exclusive. None is selected at first, so
        // buildCode returns null until the user picks one.
        ButtonGroup group = new ButtonGroup();
        group.add(textRadio);
        group.add(imageRadio);
        group.add(linkRadio);
        group.add(musicRadio);
        group.add(videoRadio);
    }

    /**
     * generateCallback runs before buildCode. The onActivityResult override is therefore inserted
     * even when buildCode then returns null or an error string.
     */
    private void submit() {
        generateCallback();
        String code = buildCode();
        // No radio selected: the dialog stays open and nothing more happens.
        if (code == null) {
            return;
        }
        // A "##" prefix marks a validation message rather than code. The dialog stays open so the
        // user can correct the input.
        if (code.startsWith("##")) {
            Util.showNotification(project, MessageType.ERROR, code);
            return;
        }
        // The share method is inserted through the same codeWriter as the callback. Only after
        // that is the dialog closed.
        codeWriter.setMethodText(code);
        codeWriter.execute();
        this.dispose();
    }

    /**
     * The text check stands apart from the if/else chain below. When text is selected and
     * non-empty, none of the later branches match, so code keeps the text result.
     */
    private String buildCode() {
        String code = null;
        if (textRadio.isSelected()) {
            // TextUtils.isEmpty is true only for null or zero length. Text made only of spaces,
            // such as "   ", still passes and gets embedded.
            if (TextUtils.isEmpty(textField.getText())) {
                return "##\u6587\u672c\u4e0d\u80fd\u4e3a\u7a7a";
            } else {
                code = buildTextCode();
            }
        }
        // Since the ButtonGroup allows one selection at most, at most one of these builders runs.
        if (imageRadio.isSelected()) {
            code = buildImageCode();
        } else if (musicRadio.isSelected()) {
            code = buildMusicCode();
        } else if (videoRadio.isSelected()) {
            code = buildVideoCode();
        } else if (linkRadio.isSelected()) {
            code = buildWebCode();
        }
        return code;
    }

    /**
     * Builds a method named ShareText with the field content placed between quotes as a string
     * literal. The $(...) segments and their escaped contents are copied into the output as they
     * are.
     */
    private String buildTextCode() {
        String text = textField.getText();
        StringBuilder sb = new StringBuilder();
        sb.append("private void ShareText(){\n");
        sb.append(" new ShareAction($(" + "Activity\u5bf9\u8c61" + ")).");
        sb.append("withText(\"").append(text).append("\")\n");
        sb.append("  .setPlatform($(" + "\u8981\u5206\u4eab\u7684\u5e73\u53f0\u5982\uff1aSHARE_MEDIA.SINA" + "))\n");
        sb.append("  .setCallback($(" + "\u56de\u8c03\u76d1\u542c\u5668" + ")).share();\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Example: imageTypeCombo set to "bitmap" and thumbTypeCombo set to "url" give the header
     * "private void ShareImage(Bitmap image,String thumb){".
     */
    private String buildImageCode() {
        StringBuilder sb = new StringBuilder();
        sb.append("private void ShareImage(")
                .append(toJavaType(imageTypeCombo.getSelectedItem().toString()))
                .append(" image,")
                .append(toJavaType(thumbTypeCombo.getSelectedItem().toString()))
                .append(" thumb){\n");
        // Both the image and its thumbnail are built from the method's own parameters, so their
        // types follow the two combo choices.
        sb.append(" UMImage pic = new UMImage($(Activity),image);\n");
        sb.append("pic.setThumb(new UMImage($(Activity),thumb));\n");
        sb.append("  new ShareAction($(Activity)).withMedia(pic).setPlatform($(SHARE_MEDIA)).setCallback($(UMShareListener)).share();\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only the thumbnail type comes from a combo. The link, description and title come from the
     * three web fields and are spliced into quoted literals in the generated body.
     */
    private String buildWebCode() {
        String url = toJavaType(webThumbCombo.getSelectedItem().toString());
        String code = "private void ShareWeb(" + url + " thumb_img){\n" +
                "        UMImage thumb = new UMImage($(Activity),thumb_img);\n" +
                "        UMWeb web = new UMWeb(\"" + webUrlField.getText() + "\");" +
                "        web.setThumb(thumb);\n" +
                "        web.setDescription(\"" + webDescField.getText() + "\");" +
                "        web.setTitle(\"" + webTitleField.getText() + "\");" +
                "        new ShareAction($(Activity)).withMedia(web)" +
                ".setPlatform($(SHARE_MEDIA))" +
                ".setCallback($(UMShareListener)).share();\n" +
                "    }";
        return code;
    }

    /**
     * Follows the same pattern as buildWebCode but reads the music column: musicThumbCombo sets
     * the parameter type, and the three music fields fill the UMusic constructor and setters.
     */
    private String buildMusicCode() {
        String url = toJavaType(musicThumbCombo.getSelectedItem().toString());
        String code = "private void ShareMusic(" + url + " thumb_img){\n" +
                "        UMImage thumb = new UMImage($(Activity),thumb_img);\n" +
                "        UMusic music = new UMusic(\"" + musicUrlField.getText() + "\");" +
                "        music.setThumb(thumb);\n" +
                "        music.setDescription(\"" + musicDescField.getText() + "\");" +
                "        music.setTitle(\"" + musicTitleField.getText() + "\");" +
                "        new ShareAction($(Activity)).withMedia(music)" +
                ".setPlatform($(SHARE_MEDIA))" +
                ".setCallback($(UMShareListener)).share();\n" +
                "    }";
        return code;
    }

    /**
     * Follows the same pattern as buildWebCode but reads the video column: videoThumbCombo sets
     * the parameter type, and the three video fields fill the UMVideo constructor and setters.
     */
    private String buildVideoCode() {
        String url = toJavaType(videoThumbCombo.getSelectedItem().toString());
        String code = "private void ShareVideo(" + url + " thumb_img){\n" +
                "        UMImage thumb = new UMImage($(Activity),thumb_img);\n" +
                "        UMVideo video = new UMVideo(\"" + videoUrlField.getText() + "\");" +
                "        video.setThumb(thumb);\n" +
                "        video.setDescription(\"" + videoDescField.getText() + "\");" +
                "        video.setTitle(\"" + videoTitleField.getText() + "\");" +
                "        new ShareAction($(Activity)).withMedia(video)" +
                ".setPlatform($(SHARE_MEDIA))" +
                ".setCallback($(UMShareListener)).share();\n" +
                "    }";
        return code;
    }

    /**
     * Maps a combo entry to a Java type. The byte stream constant gives byte[], url and the local
     * file constant give String, bitmap gives Bitmap and resourceId gives int. Any other value
     * gives a "##"-prefixed string. The comparison is by reference, so it relies on the combo
     * items being the very same interned literals as the constants.
     */
    private String toJavaType(String typeName) {
        return ((typeName == BYTE_STREAM_TYPE)
                ? "byte[]"
                : ((typeName == URL_TYPE)
                ? "String"
                : ((typeName == LOCAL_FILE_TYPE)
                ? "String"
                : ((typeName == BITMAP_TYPE)
                ? "Bitmap"
                : ((typeName == RESOURCE_ID_TYPE)
                ? "int"
                : "##\u9519\u8bef\u7684\u7c7b\u578b")))));
    }


    /**
     * Inserts an onActivityResult override that forwards to UMShareAPI, but only when the file
     * does not already contain that forwarding call. Submitting several times therefore adds it at
     * most once per file.
     */
    private void generateCallback() {
        String code = "@Override\n" +
                "protected void onActivityResult(int requestCode, int resultCode, Intent data) {\n" +
                "    super.onActivityResult(requestCode, resultCode, data);\n" +
                "UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);\n" +
                "}";
        // The file text is passed through Util.trimString before the search. The search string is
        // written without spaces after the commas.
        if (!Util.trimString(psiFile.getText()).contains("UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)")) {
            codeWriter.setMethodText(code);
            codeWriter.execute();
        }
    }

    /**
     * Closes the dialog without inserting anything. Any insertion already made by generateCallback
     * is not undone here.
     */
    private void onCancel() {
        dispose();
    }

    /**
     * Shows the dialog made by the no-argument constructor, so project, editor, psiFile and
     * codeWriter stay null. Because the dialog is modal, setVisible blocks until it is disposed,
     * and System.exit then ends the process.
     */
    public static void main(String[] args) {
        ShareConfig dialog = new ShareConfig();
        dialog.pack();
        dialog.setVisible(true);
        System.exit(0);
    }

    private void reserved() {

    }

    /**
     * A static helper that does not depend on any dialog state. It shows an HTML balloon at the
     * center of the project's status bar, pointing right, and fades it out after 7500
     * milliseconds.
     */
    public static void showBalloon(Project project, MessageType type, String text) {
        StatusBar statusBar = WindowManager.getInstance().getStatusBar(project);
        JBPopupFactory.getInstance()
                .createHtmlTextBalloonBuilder(text, type, null)
                .setFadeoutTime(7500)
                .createBalloon()
                .show(RelativePoint.getCenterOf(statusBar.getComponent()),
                        Balloon.Position.atRight);
    }

    /**
     * Creates every widget first and then lays them out. It must run before the constructor
     * attaches listeners, since the buttons and rootPanel are null until then.
     */
    private void initComponents() {
        rootPanel = new JPanel();
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentPanel = new JPanel();
        textRadio = new JRadioButton();
        imageRadio = new JRadioButton();
        musicRadio = new JRadioButton();
        videoRadio = new JRadioButton();
        linkRadio = new JRadioButton();
        JPanel panel3 = new JPanel();
        textField = new JTextField();
        JLabel label1 = new JLabel();
        JLabel label2 = new JLabel();
        JLabel label3 = new JLabel();
        JLabel label4 = new JLabel();
        JLabel label5 = new JLabel();
        videoUrlField = new JTextField();
        JLabel label6 = new JLabel();
        videoDescField = new JTextField();
        JLabel label7 = new JLabel();
        videoTitleField = new JTextField();
        JLabel label8 = new JLabel();
        JLabel label9 = new JLabel();
        JLabel label10 = new JLabel();
        JLabel label11 = new JLabel();
        JLabel label12 = new JLabel();
        JLabel label13 = new JLabel();
        JLabel label14 = new JLabel();
        JLabel label15 = new JLabel();
        webUrlField = new JTextField();
        webDescField = new JTextField();
        webTitleField = new JTextField();
        musicUrlField = new JTextField();
        musicDescField = new JTextField();
        musicTitleField = new JTextField();
        imageTypeCombo = new JComboBox();
        thumbTypeCombo = new JComboBox();
        videoThumbCombo = new JComboBox();
        webThumbCombo = new JComboBox();
        musicThumbCombo = new JComboBox();

        //======== rootPanel ========
        {
            // The root grid has two rows and one column: contentPanel goes in row 0 and the button
            // bar in row 1, inside a 10-pixel margin and a black line border.
            rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
            rootPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

            //======== panel1 ========
            {
                // panel1 puts a spacer in column 0 and the buttons in column 1, which pushes OK
                // and Cancel to the right edge.
                panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
                rootPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
                panel1.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));

                //======== panel2 ========
                {
                    // The sixth argument, true, asks the layout to give OK and Cancel the same
                    // width.
                    panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
                    panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));

                    //---- okButton ----
                    okButton.setText("OK");
                    panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));

                    //---- cancelButton ----
                    cancelButton.setText("Cancel");
                    panel2.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
                }
            }

            //======== contentPanel ========
            {
                // A 9-row by 6-column grid. Row 0 holds the radio buttons, and each share kind's
                // inputs sit below its radio: text in column 0, image in column 1, video in
                // columns 2 to 3, link in column 4 and music in column 5.
                contentPanel.setLayout(new GridLayoutManager(9, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
                rootPanel.add(contentPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

                //---- textRadio ----
                textRadio.setText("\u6587\u672c\u5206\u4eab");
                contentPanel.add(textRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));

                //---- imageRadio ----
                imageRadio.setText("\u56fe\u7247\u5206\u4eab");
                contentPanel.add(imageRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));

                //---- musicRadio ----
                musicRadio.setText("\u97f3\u4e50\u5206\u4eab");
                contentPanel.add(musicRadio, new GridConstraints(0, 5, 1, 1, 8, 0, 3, 0, null, null, null));

                //---- videoRadio ----
                videoRadio.setText("\u89c6\u9891\u5206\u4eab");
                // The video radio spans columns 2 and 3 so that it lines up with the video inputs
                // placed below it.
                contentPanel.add(videoRadio, new GridConstraints(0, 2, 1, 2, 8, 0, 3, 0, null, null, null));

                //---- linkRadio ----
                linkRadio.setText("\u94fe\u63a5\u5206\u4eab");
                contentPanel.add(linkRadio, new GridConstraints(0, 4, 1, 1, 8, 0, 3, 0, null, null, null));

                //======== panel3 ========
                {
                    panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
                    // panel3 takes column 0 across rows 1 to 3 and stacks the text label above
                    // textField.
                    contentPanel.add(panel3, new GridConstraints(1, 0, 3, 1, 0, 3, 3, 3, null, null, null));
                    panel3.add(textField, new GridConstraints(1, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

                    //---- label1 ----
                    label1.setText("\u6587\u5b57\u5206\u4eab");
                    panel3.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
                }

                //---- label2 ----
                label2.setText("\u539f\u56fe\uff08\u8bf7\u8f93\u5165\u53d8\u91cf\u540d\uff09");
                // The labels in column 1 go above imageTypeCombo in row 2 and thumbTypeCombo in
                // row 4.
                contentPanel.add(label2, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label3 ----
                label3.setText("\u7f29\u7565\u56fe\uff08\u8bf7\u8f93\u5165\u53d8\u91cf\u540d\uff09");
                contentPanel.add(label3, new GridConstraints(3, 1, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label4 ----
                label4.setText("\u94fe\u63a5");
                // This video column label spans columns 2 and 3, like videoUrlField in row 2 just
                // below it.
                contentPanel.add(label4, new GridConstraints(1, 2, 1, 2, 8, 0, 0, 0, null, null, null));

                //---- videoUrlField ----
                contentPanel.add(videoUrlField, new GridConstraints(2, 2, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

                //---- label5 ----
                label5.setText("\u7f29\u7565\u56fe\uff08\u8bf7\u8f93\u5165\u53d8\u91cf\u540d\uff09");
                contentPanel.add(label5, new GridConstraints(3, 2, 1, 2, 8, 0, 0, 0, null, null, null));

                //---- label6 ----
                label6.setText("\u63cf\u8ff0");
                contentPanel.add(label6, new GridConstraints(5, 2, 1, 1, 8, 0, 0, 0, null, null, null));
                contentPanel.add(videoDescField, new GridConstraints(6, 2, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

                //---- label7 ----
                label7.setText("title");
                contentPanel.add(label7, new GridConstraints(7, 2, 1, 1, 8, 0, 0, 0, null, null, null));
                contentPanel.add(videoTitleField, new GridConstraints(8, 2, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

                //---- label8 ----
                label8.setText("\u94fe\u63a5");
                // Column 4 holds the labels for the link inputs and column 5 the labels for the
                // music inputs, on rows 1, 3, 5 and 7, above their fields.
                contentPanel.add(label8, new GridConstraints(1, 4, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label9 ----
                label9.setText("l\u94fe\u63a5");
                contentPanel.add(label9, new GridConstraints(1, 5, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label10 ----
                label10.setText("\u7f29\u7565\u56fe");
                contentPanel.add(label10, new GridConstraints(3, 4, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label11 ----
                label11.setText("\u63cf\u8ff0");
                contentPanel.add(label11, new GridConstraints(5, 4, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label12 ----
                label12.setText("ttitle");
                contentPanel.add(label12, new GridConstraints(7, 4, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label13 ----
                label13.setText("\u7f29\u7565\u56fe");
                contentPanel.add(label13, new GridConstraints(3, 5, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label14 ----
                label14.setText("\u63cf\u8ff0");
                contentPanel.add(label14, new GridConstraints(5, 5, 1, 1, 8, 0, 0, 0, null, null, null));

                //---- label15 ----
                label15.setText("ttitle");
                contentPanel.add(label15, new GridConstraints(7, 5, 1, 1, 8, 0, 0, 0, null, null, null));
                // Web fields go in column 4 and music fields in column 5, on rows 2, 6 and 8:
                // link, description, then title.
                contentPanel.add(webUrlField, new GridConstraints(2, 4, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
                contentPanel.add(webDescField, new GridConstraints(6, 4, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
                contentPanel.add(webTitleField, new GridConstraints(8, 4, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
                contentPanel.add(musicUrlField, new GridConstraints(2, 5, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
                contentPanel.add(musicDescField, new GridConstraints(6, 5, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
                contentPanel.add(musicTitleField, new GridConstraints(8, 5, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

                //---- imageTypeCombo ----
                imageTypeCombo.setModel(new DefaultComboBoxModel(new String[] {
                    "url",
                    "resourceId",
                    "\u672c\u5730\u6587\u4ef6",
                    "bitmap",
                    "\u5b57\u8282\u6d41"
                }));
                // Every type combo lists the same five literals in the same order as the class
                // constants, so toJavaType can resolve each selection.
                contentPanel.add(imageTypeCombo, new GridConstraints(2, 1, 1, 1, 8, 1, 2, 0, null, null, null));

                //---- thumbTypeCombo ----
                thumbTypeCombo.setModel(new DefaultComboBoxModel(new String[] {
                    "url",
                    "resourceId",
                    "\u672c\u5730\u6587\u4ef6",
                    "bitmap",
                    "\u5b57\u8282\u6d41"
                }));
                contentPanel.add(thumbTypeCombo, new GridConstraints(4, 1, 1, 1, 8, 1, 2, 0, null, null, null));

                //---- videoThumbCombo ----
                videoThumbCombo.setModel(new DefaultComboBoxModel(new String[] {
                    "url",
                    "resourceId",
                    "\u672c\u5730\u6587\u4ef6",
                    "bitmap",
                    "\u5b57\u8282\u6d41"
                }));
                contentPanel.add(videoThumbCombo, new GridConstraints(4, 2, 1, 1, 8, 1, 2, 0, null, null, null));

                //---- webThumbCombo ----
                webThumbCombo.setModel(new DefaultComboBoxModel(new String[] {
                    "url",
                    "resourceId",
                    "\u672c\u5730\u6587\u4ef6",
                    "bitmap",
                    "\u5b57\u8282\u6d41"
                }));
                contentPanel.add(webThumbCombo, new GridConstraints(4, 4, 1, 1, 8, 1, 2, 0, null, null, null));

                //---- musicThumbCombo ----
                musicThumbCombo.setModel(new DefaultComboBoxModel(new String[] {
                    "url",
                    "resourceId",
                    "\u672c\u5730\u6587\u4ef6",
                    "bitmap",
                    "\u5b57\u8282\u6d41"
                }));
                contentPanel.add(musicThumbCombo, new GridConstraints(4, 5, 1, 1, 8, 1, 2, 0, null, null, null));
            }
        }
    }

    /**
     * Exposes the root panel so the form can also be placed outside this dialog.
     */
    public JComponent getRootPanel() {
        return rootPanel;

    }

}
