/*
 * Binds ActivityCardInfoEdit's single EditText field from the layout and clears it again in
 * unbind. There are no click listeners to install or remove.
 */
package com.lanlevan.vr.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class ActivityCardInfoEdit_ViewBinding implements Unbinder {
  private ActivityCardInfoEdit target;

  @UiThread
  public ActivityCardInfoEdit_ViewBinding(ActivityCardInfoEdit target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCardInfoEdit_ViewBinding(ActivityCardInfoEdit target, View source) {
    this.target = target;

    // Throws if R.id.et is missing or is not an EditText, and the error names field 'et'.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCardInfoEdit target = this.target;
    // unbind may run only once. A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
  }
}
