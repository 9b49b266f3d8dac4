/*
 * Binds three views from an activity's layout to its fields and later clears them; unbind must
 * follow construction and may be called only once.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ActivitySelectPano_ViewBinding implements Unbinder {
  private ActivitySelectPano target;

  @UiThread
  public ActivitySelectPano_ViewBinding(ActivitySelectPano target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySelectPano_ViewBinding(ActivitySelectPano target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.ll_bottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottomMenu, "field 'll_bottomMenu'", LinearLayout.class);
    target.tv_emptyChoose = Utils.findRequiredViewAsType(source, R.id.tv_emptyChoose, "field 'tv_emptyChoose'", TextView.class);
    target.mSwipeMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mSwipeMenuRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySelectPano target = this.target;
    // A second unbind throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ll_bottomMenu = null;
    target.tv_emptyChoose = null;
    target.mSwipeMenuRecyclerView = null;
  }
}
