/*
 * Fills ActivityCapture's three view fields by id from a root view, the window's decor view by
 * default, failing if a view is missing or has the wrong type; unbind nulls them again.
 */
package com.lanlevan.vr.ui.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class ActivityCapture_ViewBinding implements Unbinder {
  private ActivityCapture target;

  @UiThread
  public ActivityCapture_ViewBinding(ActivityCapture target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCapture_ViewBinding(ActivityCapture target, View source) {
    this.target = target;

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'mSurfaceView'", SurfaceView.class);
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewfinderView'", ViewfinderView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCapture target = this.target;
    // The first unbind drops the target, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.viewfinderView = null;
    target.tv_tip = null;
  }
}
