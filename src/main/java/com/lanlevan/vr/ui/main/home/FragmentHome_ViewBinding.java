/*
 * Connects a FragmentHome instance to three views in an inflated layout and later detaches them.
 * The constructor looks up each view by resource id and casts it to the field's type. unbind may
 * run once afterwards and clears those same fields.
 */
package com.lanlevan.vr.ui.main.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.datamodule.widget.recycler.TwinklingRefreshLayout;
import com.lanlevan.vr.R;

public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  @UiThread
  public FragmentHome_ViewBinding(FragmentHome target, View source) {
    this.target = target;

    target.mLoadMoreRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.mLoadMoreRecyclerView1, "field 'mLoadMoreRecyclerView1'", RecyclerView.class);
    target.banner_view = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner_view'", CycleRotationView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadMoreRecyclerView1 = null;
    target.banner_view = null;
    target.refreshLayout = null;
  }
}
