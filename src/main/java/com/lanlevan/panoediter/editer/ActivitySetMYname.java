/*
 * Lets the user type a tour name, then passes the tour JSON from the launching intent, that name
 * and an upload id to the MYUpload singleton. The title bar's right menu item acts as the save
 * button: an empty name only gets a toast, otherwise the set_manyou_id extra chooses between
 * setManyou and saveManyou. When an upload succeeds, ActivityShareManyou opens with request code
 * 1055. If it returns RESULT_OK with data, this activity hands that data back as its own result
 * and finishes.
 */
package com.lanlevan.panoediter.editer;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;

public class ActivitySetMYname extends ActivityWithTitleBar implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{


    private ImageButton delBtn;
    private EditText nickname;





    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.pano_edit_set_manyouname, container, attachToRoot);
    }

    @Override
    public void initViews() {
        // Makes the right menu item a visible, enabled text button with a 12-pixel right margin;
        // its clicks arrive in onRightMenuItemClicked.
        setTitle("编辑漫游");
        getRightMemuItem().setText("保存");
        getRightMemuItem().setTextSize(15);
        getRightMemuItem().setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams rightMemuLayout = (ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams();
        rightMemuLayout.rightMargin = 12;
        getRightMemuItem().setEnabled(true);
        toggleRightMenuItemVisible(true);

        delBtn = (ImageButton) findViewById(R.id.nickname_cancel);
        nickname = (EditText)findViewById(R.id.nick_name);

        delBtn.setOnClickListener(this);
        nickname.addTextChangedListener(this);
        nickname.setOnFocusChangeListener(this);
        // Puts the cursor after any text the field already holds when the screen opens.
        nickname.setSelection(nickname.getText().length());
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown on each resume and hidden on each pause, so it appears and
        // disappears with the screen.
        ViewUtil.showSoftKeyboard(nickname, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtil.hideSoftKeyboard(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_cancel:

                // Clearing the text also fires onTextChanged with length 0, which likewise leaves
                // the clear button GONE.
                nickname.setText("");
                delBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem v) {
        int sum = nickname.getText().toString().length();

        // Only a non-empty name reaches super and starts an upload; for an empty one the toast is
        // the only effect.
        if(StringUtil.isEmpty(nickname.getText().toString())){
            toast("漫游名称不能为空");
        }
        else{
            super.onRightMenuItemClicked(v);
            // A missing or empty set_manyou_id extra means a new tour, uploaded with an empty id;
            // a present one is reused as the upload id in setManyou.
            if(StringUtil.isEmpty(getIntent().getStringExtra("set_manyou_id"))){
                saveManyou();
            }
            else{
                setManyou();
            }

        }

    }
    void setManyou(){
        String jsonstr = getIntent().getStringExtra("jsonStr");
        String manyouname = nickname.getText().toString();
        String upID = getIntent().getStringExtra("set_manyou_id");

        // Uploads the JSON from the jsonStr extra under the typed name, tagged with the existing
        // tour id from set_manyou_id.
        MYUpload.getInstance(getContext()).StartUpload(jsonstr, manyouname,upID);
        MYUpload.getInstance(getContext()).setMyUploadCallback(new MYUploadCallback() {
            @Override
            public void onUploadPicsFinished(boolean success, String errorMessage) {

            }

            @Override
            public void onUploadFailed(String errorMessage, boolean reupload) {

            }

            @Override
            public void onUploadSuccess(String obj) {
                // The string from a successful upload goes to the share screen under
                // detupanomanyou; request code 1055 routes its result to onActivityResult.
                Intent in = new Intent(getContext(), ActivityShareManyou.class);
                in.putExtra("detupanomanyou", obj);

                startActivityForResult(in, 1055);

            }

        });
    }
    void saveManyou(){
        String jsonstr = getIntent().getStringExtra("jsonStr");
        String manyouname = nickname.getText().toString();
        // An empty id is the only thing that separates a new upload here from the update done in
        // setManyou.
        String upID = "";
        MYUpload.getInstance(getContext()).StartUpload(jsonstr, manyouname,upID);
        MYUpload.getInstance(getContext()).setMyUploadCallback(new MYUploadCallback() {
            @Override
            public void onUploadPicsFinished(boolean success, String errorMessage) {

            }

            @Override
            public void onUploadFailed(String errorMessage, boolean reupload) {

            }

            @Override
            public void onUploadSuccess(String obj) {
                Intent in = new Intent(getContext(), ActivityShareManyou.class);
                in.putExtra("detupanomanyou", obj);
                // Same hand-off as in setManyou: request code 1055 is what onActivityResult checks
                // to forward the share screen's result.
                startActivityForResult(in, 1055);

            }

        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text; a non-empty name shows the clear button, so deleting the
        // last character leaves length 0 and hides it.
        int xnsize = nickname.getText().toString().length();
        delBtn.setVisibility(xnsize == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 1055 and non-null data is acted on; any other
        // combination leaves this screen open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1055:
                        if (data != null) {
                            // Passes the share screen's data unchanged to whoever started this
                            // activity, then closes the name editor.
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }

                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
