/*
 * Hosts either the local-file list or an empty placeholder, switching between them with
 * replaceFragment and serving as the list's data-empty callback. The placeholder's refresh
 * callback and this fragment's own onResume both call the list's onResume to reload it. Delete and
 * edit-mode requests reach the list only while it is attached.
 */
package com.lanlevan.vr.ui.main.mine.local;

import android.support.annotation.StringRes;

import com.lanlevan.module.app.FragmentManagerFragment;
import com.lanlevan.vr.ui.main.FragmentListEmpty;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;
import com.lanlevan.vr.ui.main.IRefushCallBack;

public class FragmentLocalManager extends FragmentManagerFragment implements IDataEmptyCallback, IRefushCallBack {

    FragmentLocal fragmentLocal;

    FragmentListEmpty fragmentListEmpty;

    @Override
    public void initViews() {
        fragmentListEmpty = new FragmentListEmpty();
        fragmentListEmpty.setIRefushCallBack(this);
        fragmentLocal = new FragmentLocal();
        fragmentLocal.setDataEmptyCallback(this);
        replaceFragment(fragmentLocal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the child's onResume directly so that the local list reloads whenever this host
        // resumes.
        if (fragmentLocal != null) fragmentLocal.onResume();
    }

    @Override
    public void refush() {
        // Reached from the placeholder's refresh action; it reloads the list through the same
        // onResume path.
        if (fragmentLocal != null) fragmentLocal.onResume();
    }


    /**
     * 用于删除已经选中的列表项
     */
    public void notifityDelete() {
        if (fragmentLocal != null && fragmentLocal.isAdded()) {
            fragmentLocal.notifityDelete();
        }
    }

    /**
     * 此方法用来监听全选	单选的状态改变下层视图
     * 例如："本地"界面的编辑	全选/全不选 按钮改变，通知所有Cell更新视图
     */
    public void notifityViewChange() {
        if (fragmentLocal != null && fragmentLocal.isAdded()) {
            fragmentLocal.notifityViewChange();
        }
    }

    @Override
    public void onDataLisEmpty(@StringRes int message) {
        if (fragmentListEmpty != null) {
            fragmentListEmpty.setEmptyMessage(message);
            if (!fragmentListEmpty.isAdded())
                replaceFragment(fragmentListEmpty);
        }
    }

    @Override
    public void onDataListNotEmpty() {
        // Creates a fresh FragmentLocal each time; since a new instance is not yet added, the
        // check below always passes and the list is rebuilt from scratch.
        fragmentLocal = new FragmentLocal();
        fragmentLocal.setDataEmptyCallback(this);
        if (!fragmentLocal.isAdded())
            replaceFragment(fragmentLocal);
    }
}
