/*
 * Write command that parses stored method source into a method, adds it to a target class, then
 * optimizes the file's imports and shortens qualified class names. setMethodText must be called
 * before the command runs, since run parses that text.
 */
package unnamed;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;

public class InsertMethodAction extends WriteCommandAction.Simple {
    private  String methodText;
    private Project project;
    private PsiFile psiFile;
    private PsiClass psiClass;
    private PsiElementFactory elementFactory;

    public InsertMethodAction(Project project, PsiClass psiClass,
                              PsiElementFactory elementFactory, PsiFile... file) {
        super(project, file);
          this.project = project;
          // At least one file is required; an empty varargs array fails here with an index error.
          psiFile = file[0];
          this.psiClass = psiClass;
          this.elementFactory = elementFactory;
    }

    public void setMethodText(String text) {
        methodText = text;
    }

    @Override
    protected void run() throws Throwable {
        // The target class is the parse context, so names in the text resolve against it.
        PsiMethod method = elementFactory.createMethodFromText(methodText,psiClass);
        psiClass.add(method);
        JavaCodeStyleManager manager = JavaCodeStyleManager.getInstance(project);
        manager.optimizeImports(psiFile);
        manager.shortenClassReferences(psiClass);

    }
}
