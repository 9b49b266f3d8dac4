/*
 * Shows an empty-state fragment and hands a successful creation result on to the editor. When a
 * CODE_REQUEST_CREATE_PANO result returns OK with a non-empty "extra_data" list, all of its extras
 * are passed to ActivityPanoEditor and this screen finishes.
 */
package com.lanlevan.panoediter.editer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.panoediter.R;

import java.util.ArrayList;

public class FragmentPanoEmpty extends FragmentBase {
    TextView tv_empty;
    TextView tv_create_pano;
    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters set on its root are not
        // resolved against the container.
        return inflater.inflate(R.layout.pano_edite_fragment_pano_manager_empty, null);
    }

    @Override
    public void initViews() {
        // The views are looked up through the activity rather than the fragment's own view, so
        // they must be reachable once the fragment is attached.
        tv_empty=ViewUtil.findViewById(getActivity(), R.id.tv_empty);
        tv_create_pano=ViewUtil.findViewById(getActivity(), R.id.tv_create_pano);
        tv_empty.setTextColor(getTrueColor(R.color.color_999999));
        tv_create_pano.setTextColor(getTrueColor(R.color.color_3a3a3a));
    }

    /**
     * 启动新建漫游后，需要finish
     */
    public static final int CODE_REQUEST_CREATE_PANO = 110;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; a cancelled result or a missing intent is ignored.
        if (requestCode == CODE_REQUEST_CREATE_PANO && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<?> resultData = data.getParcelableArrayListExtra("extra_data");
            if (resultData != null && !resultData.isEmpty()) {
                Intent intent = new Intent(getContext(), ActivityPanoEditor.class);
                // The whole result bundle is copied, so the editor receives the same "extra_data"
                // list and any other extras the creator returned.
                intent.putExtras(data);
                startActivityForResult(intent, CODE_REQUEST_CREATE_PANO);
                finish();
            }
        }

    }
}
