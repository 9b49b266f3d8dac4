/*
 * Binds an ActivityShare to its layout. Seven fields are filled by id from a root view, and three
 * views get click listeners that call close, share2WeiXin and share2WeiXinCircle on the activity.
 * unbind undoes both and may be called only once.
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

public class ActivityShare_ViewBinding implements Unbinder {
  private ActivityShare target;

  private View view2131296597;

  private View view2131296598;

  private View view2131296480;

  @UiThread
  public ActivityShare_ViewBinding(ActivityShare target) {
    // The decor view root means this must run after the activity's content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShare_ViewBinding(final ActivityShare target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is not of the stated class, and the
    // message names the field.
    target.linearLayoutMyCard = Utils.findRequiredViewAsType(source, R.id.ll_myCard, "field 'linearLayoutMyCard'", LinearLayout.class);
    target.previewImag = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'previewImag'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'authorName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'qrCodeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_weiXin, "method 'share2WeiXin'");
    view2131296597 = view;
    // Debouncing suppresses a further click that arrives before the current one has finished
    // dispatching, so one tap produces one share call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2WeiXin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weiXinCircle, "method 'share2WeiXinCircle'");
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share2WeiXinCircle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iconCloseView, "method 'close'");
    // The close view is kept like the other two clicked views so unbind can remove its listener.
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShare target = this.target;
    // A null target means unbind already ran; nulling it before the rest makes repeat calls fail
    // fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutMyCard = null;
    target.previewImag = null;
    target.tv_title = null;
    target.authorName = null;
    target.tv_time = null;
    target.tv_desc = null;
    target.qrCodeView = null;

    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
