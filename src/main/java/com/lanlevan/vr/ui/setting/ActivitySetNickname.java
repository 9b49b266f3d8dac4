/*
 * Edits the user's nickname. The field starts with the stored nickname, and a clear button shows
 * only while it holds text. The title bar's right item submits, and names shorter than two
 * characters are rejected with a toast. Otherwise the name is sent through NetIdentity.setUseInfo.
 * On success the first returned record is saved locally, and the screen finishes with RESULT_OK.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;

import java.util.List;

/**
 *
 * Description:设置昵称
 */
public class ActivitySetNickname extends ActivityWithTitleBar implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener{

    private ImageButton delBtn;
    private EditText nickname;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_set_nickname, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle("昵称修改");
        getRightMemuItem().setText("确定");
        getRightMemuItem().setEnabled(true);
        toggleRightMenuItemVisible(true);
        delBtn = (ImageButton) findViewById(R.id.nickname_cancel);
        nickname = (EditText) findViewById(R.id.nick_name);
        delBtn.setOnClickListener(this);

        MineDetailInfo userInfo = NetIdentity.getUserInfo();
        if(userInfo != null)
            nickname.setText(userInfo.getNickname());
        nickname.addTextChangedListener(this);
        nickname.setOnFocusChangeListener(this);
        // Puts the cursor after the last character of the prefilled name.
        nickname.setSelection(nickname.getText().length());
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the whole field instead of the callback arguments, and hides the clear button once
        // the length reaches 0.
        String name = nickname.getText().toString();
        int len = name.length();
        if(len == 0)
            delBtn.setVisibility(View.GONE);
        else
            delBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.nickname_cancel){
            nickname.setText("");
            delBtn.setVisibility(View.GONE);
        }
    }

    /**
     * If a user is stored, its usercode and userId are copied onto the returned record, so those
     * keep their local values when it replaces the stored info.
     */
    private void updateDbUserInfo(MineDetailInfo info){
        MineDetailInfo userInfo = NetIdentity.getUserInfo();
        if(userInfo != null)
            info.setUsercode(userInfo.getUsercode());
        if(userInfo != null)
            info.setUserId(userInfo.getUserId());
        NetIdentity.saveUserInfo(info);
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        String name = nickname.getText().toString();
        // Length counts Java chars, so "ab" passes, while "a" shows the toast and returns before
        // the super call or any request.
        if(name.length() < 2) {
            toast("昵称不能少于2个字符");
            return;
        }
        super.onRightMenuItemClicked(menuItem);

        NetIdentity.setUseInfo(nickname.getText().toString(), -1, null, null, null, new JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int statusCode, String tip, NetData<MineDetailInfo> response) {
                List<MineDetailInfo> lists = response.getData();
                // Only the first element of the response data is saved.
                updateDbUserInfo(lists.get(0));
                Intent intent = new Intent();
                ActivitySetNickname.this.setResult(RESULT_OK, intent);
                ActivitySetNickname.this.finish();
                ActivitySetNickname.this.toast("修改成功");
            }

            @Override
            public void onFailure(int statusCode, Throwable e) {
                // Runs the listener's default failure handling first, then shows the failure
                // toast.
                super.onFailure(statusCode, e);
                ActivitySetNickname.this.toast("修改失败");
            }
        });
    }
}
