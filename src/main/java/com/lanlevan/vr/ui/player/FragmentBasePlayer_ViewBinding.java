/*
 * Butter Knife view binding for FragmentBasePlayer: the constructor looks up the panorama surface
 * view and the loading image in the given root view and assigns them to the fragment's fields, and
 * unbind clears both.
 */
package com.lanlevan.vr.ui.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.player.renderer.PanoPlayerSurfaceView;

public class FragmentBasePlayer_ViewBinding implements Unbinder {
  private FragmentBasePlayer target;

  @UiThread
  public FragmentBasePlayer_ViewBinding(FragmentBasePlayer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type.
    target.mPlayerSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_surface_view, "field 'mPlayerSurfaceView'", PanoPlayerSurfaceView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBasePlayer target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerSurfaceView = null;
    target.loadingView = null;
  }
}
