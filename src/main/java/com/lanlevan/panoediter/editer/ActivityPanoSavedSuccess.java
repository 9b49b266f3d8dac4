/*
 * Shows the screen confirming a saved panorama tour, with a finish button and a "see now" link
 * that both close it. The see-now path looks up the saved JSON for a column id from the intent in
 * PanoDataManager and parses it as a DetuVr config before closing, showing an error toast if
 * either step yields nothing.
 */
package com.lanlevan.panoediter.editer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.data.bean.PanoDataManager;
import com.lanlevan.panoediter.data.bean.PanoJson;

public class ActivityPanoSavedSuccess extends ActivityWithTitleBar {

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.pano_edite_activity_scene_saved, container, attachToRoot);
    }

    @Override
    public void initViews() {

        setTitle(R.string.pano_edite_save_success);

        // The back arrow shows a close icon; its click handling stays with the base class.
        getBackArrowMenuItem().setImageResource(R.mipmap.pano_edite_close);
        // The right text button closes the screen through onRightMenuItemClicked.
        getRightMemuItem().setText(R.string.pano_edite_finish).setTextColor(getTrueColor(R.color.color_007aff)).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tv);
        textView.setTextColor(getTrueColor(R.color.color_666666));
        textView = (TextView) findViewById(R.id.tv_seeNow);
        textView.setTextColor(getTrueColor(R.color.color_3a3a3a));
        findViewById(R.id.tv_seeNow).setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_seeNow://立即查看
                    clickSeeNow();
                    break;
            }
        }
    };

    @Override
    protected void onRightMenuItemClicked(DTMenuItem v) {
        super.onRightMenuItemClicked(v);
        finish();
    }

    void clickSeeNow() {
        // Only the first entry of "extra_column_index" is read; a missing array falls back to
        // column 0, while an empty array throws on the index.
        long columnIndex[] = getIntent().getLongArrayExtra("extra_column_index");
        long column = columnIndex == null ? 0 : columnIndex[0];
        PanoDataManager panoDataManager = PanoDataManager.get();
        PanoJson panoJson = panoDataManager.getPanoJsonByColumnId(column);
        if (panoJson != null) {
            // Gson parses the stored JSON into DetuVr; a null result is treated the same as a
            // missing record.
            DetuVr detuVr = GsonUtil.createFromJsonString(panoJson.getJsonStr(), DetuVr.class);
            if (detuVr != null) {
                // Source is Local with picture mode 7, and the title and id come from the stored
                // record.
                PlaySourceInfo playSourceInfo = new PlaySourceInfo();
                playSourceInfo.setSource(PlayerData.DataSource.Local);
                playSourceInfo.setPicmode(7);
                playSourceInfo.setTitle(panoJson.getScenesName());
                playSourceInfo.setId(panoJson.getColumnId());
                // Every branch of this method ends by finishing the activity.
                finish();

            } else {
                toast(R.string.pano_edite_error_source);
                finish();
            }
        } else {
            toast(R.string.pano_edite_error_source);
            finish();
        }
    }
}
