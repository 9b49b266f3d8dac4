/*
 * Binds ActivityShare2's views and clicks for Butter Knife: the constructor looks up seven
 * required views in the source view and stores them in the activity's fields. It then attaches
 * debouncing listeners that forward the two share buttons' clicks to clickWeiXin and
 * clickWeiXinCircle. The one-argument constructor uses the window's decor view as the source.
 * unbind clears the fields and the listeners and may run only once.
 */
package com.lanlevan.vr.ui.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.com.detu.makeposter.CircleFrameLayout;
import com.player.renderer.PanoPlayerSurfaceView;

public class ActivityShare2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as cleared.
   */
  private ActivityShare2 target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131296959;
  private View view2131296962;

  @UiThread
  public ActivityShare2_ViewBinding(ActivityShare2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShare2_ViewBinding(final ActivityShare2 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the view is missing or of another type.
    target.circleFrameLayout = Utils.findRequiredViewAsType(source, R.id.circleFrameLayout, "field 'circleFrameLayout'", CircleFrameLayout.class);
    target.panoPlayerSurfaceView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'panoPlayerSurfaceView'", PanoPlayerSurfaceView.class);
    target.linearLayoutMyCard = Utils.findRequiredViewAsType(source, R.id.ll_myCard, "field 'linearLayoutMyCard'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'qrCodeView'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_weiXin, "method 'clickWeiXin'");
    view2131296959 = view;
    // Butter Knife's debouncing listener ignores a further click that comes before the previous
    // one has been handled, so one tap gives one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeiXin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weiXinCircle, "method 'clickWeiXinCircle'");
    view2131296962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeiXinCircle(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShare2 target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleFrameLayout = null;
    target.panoPlayerSurfaceView = null;
    target.linearLayoutMyCard = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.qrCodeView = null;
    target.loadingView = null;

    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296962.setOnClickListener(null);
    view2131296962 = null;
  }
}
