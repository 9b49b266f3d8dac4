/*
 * Runs a screen of three child list fragments (local, downloaded, online) in a pager, with tab
 * labels above it and an edit/delete control. Tab clicks, pager settling and login results all
 * lead into selectPage. selectPage records curPage, moves the tab underline and sets the pager
 * item, using the PageMine ordinal as the pager index. The edit toggle flips curPageCanChecked,
 * tells every child to refresh and locks the other tabs. The delete bar in the bottom navigation
 * sends the deletion to the child that matches curPage. The online tab opens only while logged in;
 * otherwise a login activity starts, and its result reopens the tab.
 */
package com.lanlevan.vr.ui.main.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.DTShareResult;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.login.ActivityLogin;
import com.lanlevan.vr.ui.main.mine.downloaded.FragmnetDownloadedManager;
import com.lanlevan.vr.ui.main.mine.local.FragmentLocalManager;
import com.lanlevan.vr.ui.main.mine.online.FragmentOnlineManager;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;
import java.util.List;

public class FragmentMine extends FragmentBase
        implements ViewPager.OnPageChangeListener ,View.OnClickListener,DTShareCallback {

    /**
     * Request code for the login activity; onActivityResult matches on it to reopen the online tab
     * after login.
     */
    private static final int CODE_REQUEST_LOGIN = 1001;
    @BindView(R.id.viewPager)
    DTViewPager viewPager;
    @BindView(R.id.indicatorLay)
    LinearLayout indicatorLay;
    @BindView(R.id.downloadedPage)
    TextView downloadedPage;
    @BindView(R.id.localPage)
    TextView localPage;
    @BindView(R.id.onlinePage)
    TextView onlinePage;
    @BindView(R.id.main_delete)
    TextView mainDelete;

    boolean isEmptyCard = true;
    boolean cardFirstClosed = false;
    FragmnetDownloadedManager fragmentDownloaded;
    FragmentLocalManager fragmentLocal;
    FragmentOnlineManager fragmentOnline;
    /**
     * Declaration order must stay Local, Downloaded, Online, because ordinals are used as pager
     * positions and must match the order in which initViews adds the fragments.
     */
    public enum PageMine {Local, Downloaded, Online}
    PageMine curPage = PageMine.Local;

    /**
     * True while the lists are in selection mode. It is flipped only by OnClickMainDelete, and
     * while it is true every tab except curPage's is disabled.
     */
    public boolean curPageCanChecked = false;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void initViews() {
        // The array needs at least three entries (index 0 local, 1 downloaded, 2 online), or the
        // lines below throw ArrayIndexOutOfBoundsException.
        final String[] titles = getResources().getStringArray(R.array.tableHost_mine_title_vrlover_b);
        localPage.setText(titles[0]);
        downloadedPage.setText(titles[1]);
        onlinePage.setText(titles[2]);

        List<Fragment> fragments = new ArrayList<>();
        fragmentLocal = new FragmentLocalManager();
        fragmentDownloaded = new FragmnetDownloadedManager();
        fragmentOnline = new FragmentOnlineManager();
        // This add order fixes pager positions 0, 1 and 2 and must match the PageMine ordinals.
        fragments.add(fragmentLocal);
        fragments.add(fragmentDownloaded);
        fragments.add(fragmentOnline);
        DTFragmentPagerAdapter adapter = new DTFragmentPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.addOnPageChangeListener(this);
        viewPager.setEnableSwap(false);
        // A limit equal to the page count keeps all three pages retained while off-screen instead
        // of destroying them on scrolling away.
        viewPager.setOffscreenPageLimit(fragments.size());
        setViewPager(viewPager, adapter);

        // Delete bar added to the bottom navigation
        View view = View.inflate(this.getContext(), R.layout.layout_navigation_local, null);
        // Clickable, so touches on the bar itself are consumed by it; only the delete icon is
        // routed to onClick.
        view.setClickable(true);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        getBottomNavigationBar().addView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans local media each time the screen resumes.
        LocalMediaManager.get().sacnAllMediaFile(true);

        // A logout while away can leave curPage on Online, so fall back to the local tab.
        if (curPage == PageMine.Online && !NetIdentity.isLogin()) {
            clickLocalPage(null);
        }
        // Guarded because fragmentLocal is assigned only in initViews.
        if (fragmentLocal != null) fragmentLocal.onResume();
    }

    @OnClick(R.id.downloadedPage)
    void clickDownloadedPage(View sender) {
        selectPage(PageMine.Downloaded);
    }

    @OnClick(R.id.main_delete)
    void clickMainDelete(View sender) {
        OnClickMainDelete();
    }

    public void OnClickMainDelete() {
        // Flips the mode first, then notifies all three children and sets the tab states from the
        // new value.
        curPageCanChecked = !curPageCanChecked;
        fragmentLocal.notifityViewChange();
        fragmentOnline.notifityViewChange();
        fragmentDownloaded.notifityViewChange();

        if (curPageCanChecked) {
            mainDelete.setText(R.string.cancel);
            // Entering selection mode locks switching, so only the current tab stays enabled.
            disableOtherFragment();
        } else {
            mainDelete.setText(R.string.edit_mine_list);
            onlinePage.setEnabled(true);
            downloadedPage.setEnabled(true);
            localPage.setEnabled(true);
        }
    }

    void disableOtherFragment() {
        onlinePage.setEnabled(curPage == PageMine.Online);
        downloadedPage.setEnabled(curPage ==  PageMine.Downloaded);
        localPage.setEnabled(curPage ==  PageMine.Local);
    }

    @OnClick(R.id.localPage)
    void clickLocalPage(View sender) {
        selectPage(PageMine.Local);
    }

    @OnClick(R.id.onlinePage)
    void clickOnlinePage(View sender) {
        // When not logged in, this opens login instead, and the result returns through
        // onActivityResult with CODE_REQUEST_LOGIN.
        if (NetIdentity.isLogin()) selectPage(PageMine.Online);
        else startActivityForResult(new Intent(getContext(), ActivityLogin.class), CODE_REQUEST_LOGIN );
    }


    @Override
    public void shareFinished(DTShareContent content) {
        // Only a SUCCESS result shows a toast; any other finished result is silent.
        if(content.getShareResult() == DTShareResult.SUCCESS)
            toast(R.string.error_share_success);

    }

    @Override
    public void shareFailed(Error error, DTShareContent content) {
        if(error == Error.UNINSTALL)
            toast(R.string.error_PlatformUnInstall);
        else if(error == Error.CANCEL)
            toast(R.string.share_cancel);
        else
            toast(R.string.error_share);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("ViewPager", "onPageScrolled");
        // Local's ordinal is 0, so this runs only when the pager rests exactly on a page (offset
        // 0.0). The resting position then goes through the same handlers as a tab click; for
        // example, position 2 calls clickOnlinePage, which may start login.
        if (positionOffset == PageMine.Local.ordinal()) {
            if (position == PageMine.Local.ordinal()) {
                clickLocalPage(null);
            } else if (position == PageMine.Online.ordinal()) {
                clickOnlinePage(null);
            } else if (position == PageMine.Downloaded.ordinal()) {
                clickDownloadedPage(null);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("ViewPager", "onPageSelected");
        if (position == PageMine.Online.ordinal()) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("ViewPager", "onPageScrollStateChanged");
    }

    @Override
    public void onClick(View v) {
            // Toggles selection mode for any click routed here, before the delete is dispatched.
            OnClickMainDelete();
        toggleNavigationBarVisible(false, true);
        // Deletion goes only to the child matching curPage; for example, curPage Downloaded calls
        // fragmentDownloaded.notifityDelete.
        if (v.getId() == R.id.iv_delete) {
            if (curPage == PageMine.Local) {
                fragmentLocal.notifityDelete();
            }else if (curPage == PageMine.Online) {
                fragmentOnline.notifityDelete();
            }else if (curPage == PageMine.Downloaded) {
                fragmentDownloaded.notifityDelete();
            }
        }
    }

    private void selectPage(PageMine page) {

        Drawable bac = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        Drawable backTransparent = getResources().getDrawable(R.drawable.line_circle_border_transparent);

        // Clears every underline first, so exactly one tab shows the yellow border afterwards.
        downloadedPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, backTransparent);
        localPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, backTransparent);
        onlinePage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, backTransparent);

        if (page == PageMine.Downloaded) {
            curPage = PageMine.Downloaded;
            downloadedPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bac);

        } else if (page == PageMine.Local) {
            curPage = PageMine.Local;
            localPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bac);
        } else if (page == PageMine.Online) {
            curPage = PageMine.Online;
            onlinePage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bac);
        }
        // Ordinal used as the pager index: Local 0, Downloaded 1, Online 2.
        viewPager.setCurrentItem(curPage.ordinal());

        // isAdded keeps onResume from being called on a child that is not yet attached.
        if (curPage == PageMine.Local && fragmentLocal != null && fragmentLocal.isAdded()) {
             fragmentLocal.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CODE_REQUEST_LOGIN) {

            // Forwarded to the share API before the login check.
            DTShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

            // Reopens the online tab only if login succeeded, so a cancelled login does not start
            // another login screen.
            if (NetIdentity.isLogin()) {
                clickOnlinePage(null);
            }

        }
    }
}
