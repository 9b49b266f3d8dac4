/*
 * Responds to an IDE action by taking the project and editor from the event, resolving the file
 * open in that editor, reporting a "sharecheck" click through RestAPI, and opening a ShareConfig2
 * dialog for the class found at the editor position together with the original event.
 */
package unnamed;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.generation.actions.BaseGenerateAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;
import com.umeng.Platform;
import com.umeng.net.ClickRequest;
import com.umeng.net.RestAPI;
import com.umeng.util.DeviceUtil;

import java.util.ArrayList;

public class ShareCheckAction extends BaseGenerateAction {
    /**
     * Reassigned from each incoming event in actionPerformed, so these hold the context of the
     * most recent invocation.
     */
    Project project;
    Editor editor;
    PsiFile psiFile;
    private String text = "";
    private boolean textEnabled = false;
    private boolean imageEnabled = false;
    private boolean musicEnabled = false;
    private boolean videoEnabled = false;
    private String url = "";
    private String description = "";
    private ArrayList<Platform> platforms = new ArrayList<Platform>();

    /**
     * Passes no handler to the base class; actionPerformed below is overridden and opens the
     * dialog itself.
     */
    public ShareCheckAction() {
        super(null);
    }

    public ShareCheckAction(CodeInsightActionHandler handler) {
        super(handler);
    }

    @Override
    public void actionPerformed(final AnActionEvent event) {
        project = event.getData(PlatformDataKeys.PROJECT);
        editor = event.getData(PlatformDataKeys.EDITOR);
        psiFile = PsiUtilBase.getPsiFileInEditor(editor, project);
        // The click is reported before the target class is resolved and before the dialog opens.
        RestAPI.uploadButton(new ClickRequest(null, "sharecheck"));
        final PsiClass targetClass = getTargetClass(editor, psiFile);
        // The dialog receives both the resolved class and the triggering event.
        DeviceUtil.openDialog(new ShareConfig2(targetClass, event));
    }
}
