/*
 * ButterKnife binding that fills FragmentLocalAlbum.recyclerView from the inflated view and clears
 * that field on unbind. The lookup fails with an exception if R.id.recyclerView is absent or is
 * not a RecyclerView.
 */
package com.lanlevan.vr.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;

public class FragmentLocalAlbum_ViewBinding implements Unbinder {
  private FragmentLocalAlbum target;

  @UiThread
  public FragmentLocalAlbum_ViewBinding(FragmentLocalAlbum target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLocalAlbum target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
