/*
 * Connects FragmentMine to its inflated layout: it finds each view by id, type-checks it, stores
 * it in the matching fragment field, and attaches a debouncing click listener that calls the
 * fragment's handler. The constructor must run on the root view before the fragment touches those
 * fields. unbind reverses all of it by clearing the fields and detaching the listeners, and a
 * second call fails.
 */
package com.lanlevan.vr.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which also marks the binding as already cleared.
   */
  private FragmentMine target;

  /**
   * Views are kept only so unbind can detach their click listeners.
   */
  private View downloadedPageView;
  private View localPageView;
  private View onlinePageView;
  private View mainDeleteView;

  @UiThread
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is absent or the view is not a
    // DTViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", DTViewPager.class);
    target.indicatorLay = Utils.findRequiredViewAsType(source, R.id.indicatorLay, "field 'indicatorLay'", LinearLayout.class);
    // A single lookup serves both the field and the click listener; the description text appears
    // in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.downloadedPage, "field 'downloadedPage' and method 'clickDownloadedPage'");
    target.downloadedPage = Utils.castView(view, R.id.downloadedPage, "field 'downloadedPage'", TextView.class);
    downloadedPageView = view;
    // The debouncing listener ignores rapid repeat clicks, so a fast double tap calls
    // clickDownloadedPage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDownloadedPage(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.localPage, "field 'localPage' and method 'clickLocalPage'");
    target.localPage = Utils.castView(view, R.id.localPage, "field 'localPage'", TextView.class);
    localPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLocalPage(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.onlinePage, "field 'onlinePage' and method 'clickOnlinePage'");
    target.onlinePage = Utils.castView(view, R.id.onlinePage, "field 'onlinePage'", TextView.class);
    onlinePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOnlinePage(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_delete, "field 'mainDelete' and method 'clickMainDelete'");
    target.mainDelete = Utils.castView(view, R.id.main_delete, "field 'mainDelete'", TextView.class);
    mainDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMainDelete(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMine target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the destroyed view hierarchy.
    target.viewPager = null;
    target.indicatorLay = null;
    target.downloadedPage = null;
    target.localPage = null;
    target.onlinePage = null;
    target.mainDelete = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    downloadedPageView.setOnClickListener(null);
    downloadedPageView = null;
    localPageView.setOnClickListener(null);
    localPageView = null;
    onlinePageView.setOnClickListener(null);
    onlinePageView = null;
    mainDeleteView.setOnClickListener(null);
    mainDeleteView = null;
  }
}
