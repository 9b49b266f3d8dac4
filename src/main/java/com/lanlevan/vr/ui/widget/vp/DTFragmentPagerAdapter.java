/*
 * Serves pages straight from the list passed in. The list is kept by reference, so the count and
 * items follow later changes to it.
 */
package com.lanlevan.vr.ui.widget.vp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以固定的 Fragment 列表作为页面的适配器
 */
public class DTFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public DTFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
