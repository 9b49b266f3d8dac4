/*
 * Edit screen for a pano title: an EditText plus a clear button that empties it. initViews looks
 * both views up in the content view and registers this fragment as the button's click listener.
 */
package com.lanlevan.panoediter.editer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.panoediter.R;

/**
 * 编辑全景标题：输入框 + 清空按钮
 */
public class FragmentEditTitle extends FragmentBase implements View.OnClickListener {

    EditText editTitle;

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pano_edit_set_manyouname, container, false);
    }

    @Override
    public void initViews() {
        editTitle = (EditText) findViewById(getContentView(), R.id.nick_name);
        findViewById(getContentView(), R.id.nickname_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check limits clearing to clicks on the clear button.
        if (v.getId() == R.id.nickname_cancel) {
            editTitle.setText("");
        }
    }
}
