/*
 * Runs the app's main screen: three fragments sit in a pager that cannot be swiped, under a bottom
 * bar of three image buttons. The page field tracks the current tab, and only the three click
 * methods change it. Each one ignores a tab that is already current, moves the pager to the tab's
 * enum ordinal and swaps the button icons. Button taps and pager settling both go through these
 * methods. The screen also starts an update check in initViews, rescans local media on every
 * resume, handles login and panorama-creation results, and destroys a roam cache when it is
 * destroyed.
 */
package com.lanlevan.vr.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.update.AppUpdateManager;
import com.lanlevan.module.app.update.UpdateStrategy;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.offlineroam.cache.DetuRoamCacheMananger;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.editer.ActivityPanoEditor;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.home.FragmentHome;
import com.lanlevan.vr.ui.main.mine.FragmentMine;
import com.lanlevan.vr.ui.qrcode.ActivityCapture;
import com.lanlevan.vr.ui.setting.ActivitySetting;
import com.lanlevan.vr.ui.setting.FragmentMineSettings;
import com.lanlevan.vr.ui.widget.popopwindow.PopWindowDirection;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;

public class ActivityMain extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "ActivityMain";
    /**
     * Request codes matched in onActivityResult.
     */
    private static final int CODE_REQUEST_LOGIN = 1001;
    private static final int CODE_REQUEST_CREATE_PANO = 100;

    @BindView(R.id.viewPager)
    DTViewPager dtViewPager;

    /**
     * The order of this list must match the MainPage ordinals, because each tab calls
     * setCurrentItem with its ordinal: index 0 is home, 1 is the panorama fragment and 2 is
     * settings.
     */
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    @Override
    public View getViewContent(LayoutInflater layoutInflater, ViewGroup rootView, boolean attachToRoot) {
        return layoutInflater.inflate(R.layout.activity_main, rootView, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();

        // The bottom bar fills the width and is 46dp high, converted to pixels for this screen's
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) DTUtils.dpToPx(this, 46));
        getBottomTableBar().addView(View.inflate(this, R.layout.layout_main_bottom_menu, null), params);
        toggleBottomTableBarVisible(true, false);

        radioButtonHome = (ImageView) findViewById(R.id.main_home);
        radioButtonHome.setOnClickListener(this);

        radioButtonPano = (ImageView) findViewById(R.id.main_pano);
        radioButtonPano.setOnClickListener(this);

        radioButtonUser = (ImageView) findViewById(R.id.main_user_info);
        radioButtonUser.setOnClickListener(this);

        setStatusBarDarkMode(true);
        toggleTitleBarVisible(false);
        initStatusBar(false);
        // initViews runs again after a successful login, so the list is cleared first; otherwise a
        // second run would leave six fragments in it.
        fragmentArrayList.clear();

        setImmerseStatusBarBackgroundColor(getTrueColor(R.color.color_ffffff));

        FragmentHome fragmentHome = new FragmentHome();
        fragmentMinePano = new FragmentMine();
        FragmentMineSettings fragmentMineSettings = new FragmentMineSettings();
        fragmentArrayList.add(fragmentHome);
        fragmentArrayList.add(fragmentMinePano);
        fragmentArrayList.add(fragmentMineSettings);

        // Swiping is off, so the page changes only through setCurrentItem calls in the click
        // methods.
        dtViewPager.setEnableSwap(false);
        dtViewPager.addOnPageChangeListener(this);
        // The limit equals the fragment count (3), so every page stays alive once created.
        dtViewPager.setOffscreenPageLimit(fragmentArrayList.size());
        DTFragmentPagerAdapter dtFragmentPagerAdapter = new DTFragmentPagerAdapter(getSupportFragmentManager(), fragmentArrayList);
        this.setViewPager(dtViewPager, dtFragmentPagerAdapter);

        // When page holds another tab, this returns the pager and icons to home, for example when
        // initViews runs again after login.
        clickHomePage();


        AppUpdateManager.getInstance().setContext(this).setUpdateStrategy(UpdateStrategy.detu).getAppUpdate().checkUpgrade(false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //通过媒体扫描查看本地所有符合条件的文件
        LocalMediaManager.get().sacnAllMediaFile(true);

    }

    public void clickHomePage() {
        // page is assigned before setCurrentItem, so when the pager settles and onPageScrolled
        // calls back into this method, the guard returns at once instead of repeating the switch.
        if (page != MainPage.HOME) {
            page = MainPage.HOME;
            dtViewPager.setCurrentItem(MainPage.HOME.ordinal());
            initHomePage();

        }
    }

    private void initHomePage() {
        radioButtonHome.setImageResource(R.mipmap.main_home_selected);
        radioButtonPano.setImageResource(R.mipmap.main_pano);
        radioButtonUser.setImageResource(R.mipmap.main_user);
    }

    public void clickMainPanopage() {
        if (page != MainPage.PANOS) {
            initPanosPage();
            page = MainPage.PANOS;
            dtViewPager.setCurrentItem(MainPage.PANOS.ordinal());
            // Calls the fragment's onResume directly each time this tab is entered, so its resume
            // work runs again on every switch to it.
            fragmentMinePano.onResume();
        }
    }

    public void clickMineUserInfopage() {
        if (page != MainPage.MINE_SETTINGS) {
            initMineSettingPage();
            page = MainPage.MINE_SETTINGS;
            dtViewPager.setCurrentItem(MainPage.MINE_SETTINGS.ordinal());
        }
    }

    private void initMineSettingPage() {
        radioButtonHome.setImageResource(R.mipmap.main_home);
        radioButtonPano.setImageResource(R.mipmap.main_pano);
        radioButtonUser.setImageResource(R.mipmap.main_user_selected);
    }

    private void initPanosPage() {
        radioButtonHome.setImageResource(R.mipmap.main_home);
        radioButtonPano.setImageResource(R.mipmap.main_pano_selected);
        radioButtonUser.setImageResource(R.mipmap.main_user);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of exactly 0 means the pager rests on a page. For example, setCurrentItem(1)
        // settles with onPageScrolled(1, 0, 0), which leads to clickMainPanopage; that call
        // returns early because page is already PANOS.
        if (positionOffset == 0) {
            if (position == 0) {
                clickHomePage();
            } else if (position == 1) {
                clickMainPanopage();
            } else if (position == 2) {
                clickMineUserInfopage();
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        super.onRightMenuItemClicked(menuItem);
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem menuItem) {
        // The back-arrow slot opens the settings screen instead of leaving.
        startActivity(new Intent(getContext(), ActivitySetting.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home:
                clickHomePage();
                break;
            case R.id.main_pano:
                clickMainPanopage();
                break;
            case R.id.main_user_info:
                clickMineUserInfopage();
                break;
        }
    }

    private static final int CODE_REQUEST_CAMERA = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission was granted, this opens the QR capture screen; otherwise it shows the
        // dialog for setting the permission.
        if (requestCode == CODE_REQUEST_CAMERA) {
            if (isGranted(1)) {
                startActivity(new Intent(getContext(), ActivityCapture.class));
            } else {
                showRequestSetPermissionDialog(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The roam cache singleton is torn down together with this screen.
        DetuRoamCacheMananger.getInstance().destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share API first, whatever its request code.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    //登录成功
                    initViews();
                }
                break;
            case CODE_REQUEST_CREATE_PANO:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a non-empty "extra_data" list opens the editor, and all of the result's
                    // extras are forwarded to it. The editor is started with this same request
                    // code, so its own OK result comes back through this branch.
                    ArrayList<FileInfo> fileInfoArrayList = data.getParcelableArrayListExtra("extra_data");
                    if (fileInfoArrayList != null && !fileInfoArrayList.isEmpty()) {

                        Intent intent = new Intent(this, ActivityPanoEditor.class);
                        intent.putExtras(data);
                        startActivityForResult(intent, CODE_REQUEST_CREATE_PANO);
                    }
                }
                break;
        }
    }

    FragmentMine fragmentMinePano;

    /**
     * Ordinals double as pager indices: HOME 0, PANOS 1, MINE_SETTINGS 2.
     */
    public enum MainPage {
        HOME, PANOS, MINE_SETTINGS
    }

    ;

    /**
     * The current tab; it starts at HOME and only the click methods change it.
     */
    MainPage page = MainPage.HOME;

    ImageView radioButtonHome, radioButtonPano, radioButtonUser;

    private PopWindowDirection popTop;


}
