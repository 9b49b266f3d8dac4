/*
 * Connects an ActivityShare3 to its views. The constructor looks up each bound field by id under a
 * root view and attaches click listeners that call the activity's close and share handlers; unbind
 * reverses all of it. The three clicked views are kept in fields so unbind can detach their
 * listeners.
 */
package com.lanlevan.vr.ui.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityShare3_ViewBinding implements Unbinder {
  private ActivityShare3 target;

  private View view2131296597;

  private View view2131296598;

  private View view2131296480;

  @UiThread
  public ActivityShare3_ViewBinding(ActivityShare3 target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShare3_ViewBinding(final ActivityShare3 target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is absent or the view has another type; the
    // quoted text names the field in that error.
    target.fr_share_card = Utils.findRequiredViewAsType(source, R.id.fr_share_card, "field 'fr_share_card'", FrameLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", FrameLayout.class);
    target.tvCompantName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompantName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_weiXin, "method 'share2WeiXin'");
    view2131296597 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being dispatched, so a quick double tap starts one share, not two.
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
    ActivityShare3 target = this.target;
    // Checking and then clearing target makes a second unbind throw, so the bindings are released
    // exactly once; the fields are nulled so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fr_share_card = null;
    target.ll_root = null;
    target.tvCompantName = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.civ = null;

    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
