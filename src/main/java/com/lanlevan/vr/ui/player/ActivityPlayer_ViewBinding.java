/*
 * Butter Knife view binding for ActivityPlayer: the constructor finds fl_playerBottomContainer in
 * the given view and assigns it to the activity's playerBottomContainer field, and unbind clears
 * that field.
 */
package com.lanlevan.vr.ui.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class ActivityPlayer_ViewBinding implements Unbinder {
  private ActivityPlayer target;

  @UiThread
  public ActivityPlayer_ViewBinding(ActivityPlayer target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPlayer_ViewBinding(ActivityPlayer target, View source) {
    this.target = target;

    target.playerBottomContainer = Utils.findRequiredViewAsType(source, R.id.fl_playerBottomContainer, "field 'playerBottomContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPlayer target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerBottomContainer = null;
  }
}
