/*
 * Shows two swipeable list pages, a pano page and a plane page, with two tab labels above them
 * whose bottom drawable marks the selected page. A tab click moves the pager to the index equal to
 * that tab's PageMore ordinal, and the pager's selection callback then repaints both markers and
 * records curPage. So the enum order must match the order the fragments are added in initViews.
 * The back view finishes the activity.
 */
package com.lanlevan.vr.ui.main.home.more;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import java.util.ArrayList;

public class ActivityHomeMore extends ActivityBase
        implements ViewPager.OnPageChangeListener, View.OnClickListener {
    FragmentMorePano fragmentMorePano;
    FragmentMorePlane fragmentMorePlane;

    @BindView(R.id.viewPager)
    DTViewPager viewPager;

    @BindView(R.id.panoPage)
    TextView panoPage;

    @BindView(R.id.planePage)
    TextView planePage;

    /**
     * Index of the selected page as a PageMore; starts at Pano to match the item shown first.
     */
    PageMore curPage = PageMore.Pano;

    @Override
    public View getViewContent(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.fragment_home_more, container, attachToRoot);
    }

    @Override
    public void initViews() {
        toggleTitleBarVisible(false);

        panoPage.setOnClickListener(this);
        planePage.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // The list order is the page index: Pano at 0 and Plane at 1, the same as the PageMore
        // ordinals.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragmentMorePano = new FragmentMorePano();
        fragmentMorePlane = new FragmentMorePlane();
        fragments.add(fragmentMorePano);
        fragments.add(fragmentMorePlane);

        // Setting the offscreen limit to the page count (2) has the pager keep every page alive,
        // not only the current page's neighbours.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnableSwap(true);

        DTFragmentPagerAdapter adapter = new DTFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        setViewPager(viewPager, adapter);

        // The Pano tab is marked here because page 0 is shown first, and onPageSelected is not
        // guaranteed to run for the initial page.
        Drawable drawableYellow = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        panoPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableYellow);

        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("ViewPager", "onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("ViewPager", "onPageSelected : " + position);

        // Both markers are cleared before one is repainted. For example, position 1 gives curPage
        // Plane, so only planePage turns yellow.
        Drawable drawableYellow = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        Drawable drawableTransparent = getResources().getDrawable(R.drawable.line_circle_border_transparent);

        panoPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableTransparent);
        planePage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableTransparent);
        // If the position is out of range, curPage keeps its old value and both tabs stay
        // transparent.
        if (position >= 0 && position < viewPager.getChildCount()) {
            curPage = PageMore.values()[position];

            if (curPage == PageMore.Pano) panoPage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableYellow);
            else if (curPage == PageMore.Plane) planePage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableYellow);
        }

        // When the position was in range, this asks for the item already selected.
        viewPager.setCurrentItem(curPage.ordinal());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.panoPage:
                clickPanoPage();
                break;

            case R.id.planePage:
                clickPlanePage();
                break;

        }
    }

    public void clickPanoPage() {

        viewPager.setCurrentItem(PageMore.Pano.ordinal());
    }

    public void clickPlanePage() {

        viewPager.setCurrentItem(PageMore.Plane.ordinal());
    }

    /**
     * The ordinals double as pager indexes, so each constant needs a fragment at the same position
     * in the list.
     */
    public enum PageMore {
        Pano,
        Plane,
    }
}
