/*
 * Editor action that gathers the project, editor and open file from the event. It then looks up a
 * named jar in the project and sends a click request tagged "shareadd". Finally it opens a dialog
 * configured with the class at the caret and the triggering event.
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
import com.umeng.net.ClickRequest;
import com.umeng.net.RestAPI;
import com.umeng.util.DeviceUtil;
import com.umeng.util.Util;

public class GenerateShareAction extends BaseGenerateAction {

  /**
   * The no-arg form hands the base action a null handler; actionPerformed is overridden below and
   * does all the work itself.
   */
  public GenerateShareAction(){
      super(null);
  }
    public GenerateShareAction(CodeInsightActionHandler testActionHandler) {
        super(testActionHandler);

    }

    @Override
    public void actionPerformed(AnActionEvent e) {
        //获取当前的项目
        Project project = e.getData(PlatformDataKeys.PROJECT);
        //获取当前正在 编辑文件
        Editor editor = e.getData(PlatformDataKeys.EDITOR);
        PsiFile psiFile = PsiUtilBase.getPsiFileInEditor(editor, project);

        final String jarName = "dsda.jar";
        Util.findFile(project,jarName);

        RestAPI.uploadButton(new ClickRequest(null,"shareadd"));
        // The base action picks the class enclosing the caret in this file, and that class is what
        // the dialog's ShareConfig receives.
        PsiClass psiClass = getTargetClass(editor,psiFile);

        DeviceUtil.openDialog(new ShareConfig(psiClass,e));

    }
}
