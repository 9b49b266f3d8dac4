/*
 * Fragment whose own layout holds just a container; replaceFragment swaps the single child shown
 * there through the child fragment manager.
 */
package com.lanlevan.module.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.module.R;

/**
 * 管理一个子 Fragment 的 Fragment: 子类在 initViews 里 replaceFragment
 */
public abstract class FragmentManagerFragment extends FragmentBase {

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_fragment, container, false);
    }

    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss runs asynchronously and doesn't throw when called after state is
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_manager_container, fragment).commitAllowingStateLoss();
    }
}
