/*
 * Hosts a single FragmentEditTitle in the layout's LinearLayout container under the pano info
 * title, passing it the launching intent's extras.
 */
package com.lanlevan.panoediter.editer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.panoediter.R;

public class ActivityPanoInfoEdit extends ActivityWithOneActiveFragment {


    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.pano_edite_activity_pano_info_edit, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.pano_edite_pano_info);
        FragmentEditTitle fragment = new FragmentEditTitle();
        // The fragment gets exactly what the caller put in the intent; getExtras returns null when
        // the intent carried none.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment,R.id.LinearLayout);
    }
}
