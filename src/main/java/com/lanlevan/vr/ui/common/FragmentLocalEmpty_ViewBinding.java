/*
 * ButterKnife binding that routes clicks on three views of FragmentLocalEmpty, namely the root,
 * the image and the empty-text view, to its refush method through debouncing listeners. The views
 * are kept in fields so unbind can detach the listeners and drop every reference. Each view is
 * required, and the lookup fails if one is missing.
 */
package com.lanlevan.vr.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class FragmentLocalEmpty_ViewBinding implements Unbinder {
  private FragmentLocalEmpty target;

  private View viewRoot;

  private View viewIv;

  private View viewTvEmpty;

  @UiThread
  public FragmentLocalEmpty_ViewBinding(final FragmentLocalEmpty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Root, "method 'refush'");
    viewRoot = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // cleared, so a fast double tap calls refush once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refush(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv, "method 'refush'");
    viewIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refush(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_empty, "method 'refush'");
    viewTvEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refush(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewIv.setOnClickListener(null);
    viewIv = null;
    viewTvEmpty.setOnClickListener(null);
    viewTvEmpty = null;
  }
}
