/*
 * Shows the user's panos in a FragmentPanoManager and swaps in a FragmentListEmpty with a hint
 * message when the manager reports no data through IDataEmptyCallback. Both fragments use the same
 * contentView container. Activity results go to the empty-list fragment once it exists, otherwise
 * to the manager fragment.
 */
package com.lanlevan.panoediter.editer;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.online.FragmentListEmpty;
import com.lanlevan.panoediter.online.IDataEmptyCallback;

public class ActivityPanoManager extends ActivityWithOneActiveFragment implements IDataEmptyCallback{
    FragmentPanoManager fragmentPanoManager;
    /**
     * Stays null until onDataLisEmpty runs; once set, it takes precedence over fragmentPanoManager
     * in onActivityResult.
     */
    FragmentListEmpty fragmentListEmpty;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return  inflater.inflate(R.layout.pano_edite_activity_pano_manager, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.pano_edite_mine_pano);

        fragmentPanoManager = new FragmentPanoManager();
        // The manager calls back into this activity when its list is empty, which is what switches
        // the screen to the empty view.
        fragmentPanoManager.setDataEmptyCallback(this);
        replaceFragment(fragmentPanoManager,R.id.contentView);

    }

    public void replaceFragmentEmpty(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the empty fragment has replaced the manager in contentView, it is the one on
        // screen, so it receives the result.
        if(fragmentListEmpty!=null){
            fragmentListEmpty.onActivityResult(requestCode,resultCode,data);
        }else if(fragmentPanoManager!=null){
            fragmentPanoManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDataLisEmpty(@StringRes int messageHint) {
        // A new fragment is built on each empty report, so isAdded below is false for it and the
        // replace runs each time.
        fragmentListEmpty = new FragmentListEmpty();
        fragmentListEmpty.setEmptyMessage(messageHint);
        if(!fragmentListEmpty.isAdded()){
            replaceFragment(fragmentListEmpty,R.id.contentView);
        }
    }

    @Override
    public void onDataListNotEmpty() {
    }
}
