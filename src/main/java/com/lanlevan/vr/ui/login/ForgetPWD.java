/*
 * Lets a user reset a forgotten password by phone number: the user requests an SMS code, then
 * submits phone, code and new password to NetIdentity.resetPassword, and the screen closes on
 * success. initViews wires every field and button to this activity, which serves as text watcher,
 * click listener and focus listener at once. onTextChanged and onFocusChange apply the same rule
 * to the three clear buttons, and text changes also gate the next button. A CountTimer started
 * after a successful SMS request keeps the send button disabled until its countdown reaches zero.
 */
package com.lanlevan.vr.ui.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;

public class ForgetPWD extends ActivityWithTitleBar implements TextWatcher, View.OnClickListener,View.OnFocusChangeListener {


    private EditText phone_num;
    private EditText v_code;
    private EditText new_pwd;
    private TextView next;
    private TextView send_Vcode;
    private ImageView password_islook;
    /**
     * Drives the resend countdown; it is started only from the SMS success callback in onClick.
     */
    private CountTimer countTimer;
    /**
     * false means the password is masked, which matches the input type set in initViews; it flips
     * on each tap of password_islook.
     */
    private boolean isPasswordLook;
    private ImageButton phone_num_cancel;
    private ImageButton v_code_cancel;
    private ImageButton new_pwd_cancel;

    @Override
    public void initViews() {
        setTitle(getString(R.string.pageForgetPassword));
        phone_num = (EditText) findViewById(R.id.phone_num);
        v_code = (EditText) findViewById(R.id.v_code);
        next = (TextView) findViewById(R.id.next);
        send_Vcode = (TextView) findViewById(R.id.send_code);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        password_islook = (ImageView) findViewById(R.id.password_islook);
        phone_num_cancel=(ImageButton)findViewById(R.id.phone_num_cancel);
        v_code_cancel=(ImageButton)findViewById(R.id.v_code_cancel);
        new_pwd_cancel=(ImageButton)findViewById(R.id.new_pwd_cancel);

        // Clear buttons start hidden; onTextChanged and onFocusChange show one only while its
        // field is focused and non-empty.
        phone_num_cancel.setVisibility(View.GONE);
        v_code_cancel.setVisibility(View.GONE);
        new_pwd_cancel.setVisibility(View.GONE);

        // The same watcher serves all three fields, so onTextChanged re-reads every field rather
        // than using the changed text s.
        phone_num.addTextChangedListener(this);
        new_pwd.addTextChangedListener(this);
        v_code.addTextChangedListener(this);

        phone_num.setOnFocusChangeListener(this);
        new_pwd.setOnFocusChangeListener(this);
        v_code.setOnFocusChangeListener(this);

        password_islook.setOnClickListener(this);
        next.setOnClickListener(this);
        send_Vcode.setOnClickListener(this);
        phone_num_cancel.setOnClickListener(this);
        v_code_cancel.setOnClickListener(this);
        new_pwd_cancel.setOnClickListener(this);

        // Starts masked, so the first tap on password_islook, with isPasswordLook false, switches
        // to visible text.
        new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        countTimer = new CountTimer(this, new CountTimer.OnCountDownListener() {
            @Override
            public void onCountDown(int second) {
                send_Vcode.setText(getString(R.string.pageSendCode));
                // A tick reporting 0 re-enables the send button that the SMS success callback
                // disabled; any other tick shows the remaining count, e.g. 42 is formatted into
                // pageReSendAfter.
                if (second == 0) {
                    send_Vcode.setEnabled(true);
                    send_Vcode.setText(getString(R.string.pageSendCode));
                } else {
                    send_Vcode.setText(String.format(getResources().getString(R.string.pageReSendAfter), second + ""));
                }
            }
        });
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_forget_pwd, container, attachToRoot);
        
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // State is recomputed from all three fields because any of them may have triggered this
        // call.
        String phone = this.phone_num.getText().toString();
        String code = this.v_code.getText().toString();
        String pwd = this.new_pwd.getText().toString();

        // A clear button shows only for the focused field that has text; e.g. typing into v_code
        // while it has focus shows v_code_cancel and hides the other two, which are not focused.
        if (phone.length()==0 || !phone_num.isFocused()){
            phone_num_cancel.setVisibility(View.GONE);
        }else {phone_num_cancel.setVisibility(View.VISIBLE);}

        if (code.length()==0 || !v_code.isFocused()){
            v_code_cancel.setVisibility(View.GONE);
        }else {v_code_cancel.setVisibility(View.VISIBLE);}
        if (pwd.length()==0 || !new_pwd.isFocused()){
            new_pwd_cancel.setVisibility(View.GONE);
        }else {new_pwd_cancel.setVisibility(View.VISIBLE);}

        // next is enabled only when none of the three fields is empty; format checks wait until it
        // is tapped.
        if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(code) && !StringUtil.isEmpty(pwd)) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.send_code) {
            // Only a number accepted by StringUtil.isHandset triggers the SMS request; otherwise a
            // toast is shown and nothing is sent.
            if (!StringUtil.isHandset(phone_num.getText().toString()))
                toast(R.string.infoAccountIsError);
            else {
                NetIdentity.getIdentifySms(phone_num.getText().toString(), new JsonToDataListener<MineDetailInfo>() {
                    @Override
                    public void onSuccess(int code, String message, NetData<MineDetailInfo> data) {
                        // The button is disabled only after the server accepts the request, and
                        // the countdown is what re-enables it.
                        send_Vcode.setEnabled(false);
                        countTimer.start(60, 1000);
                    }

                    @Override
                    public void onFailure(int error_code, Throwable t) {
                        super.onFailure(error_code, t);
                        toast(t.getMessage());
                        // On failure the button is re-enabled so the user can retry without
                        // waiting.
                        send_Vcode.setEnabled(true);
                    }
                });
            }
        } else if (v.getId() == R.id.next) {
            String phone = phone_num.getText().toString();
            // Checks run in this order and stop at the first failure: phone format, then a code of
            // exactly 6 characters, then a password of at least 6; e.g. a 5-character code shows
            // infoCodeIsError even if the password is also short.
            if (StringUtil.isEmpty(phone) || !StringUtil.isHandset(phone)) {
                toast(R.string.infoAccountIsError);
                return;
            }
            if (v_code.getText().toString().length() != 6) {
                toast(R.string.infoCodeIsError);
            } else if (new_pwd.getText().toString().length() < 6) {
                toast(R.string.pagePasswordFormat);
            } else {
                // Arguments are passed as phone, password, code; the activity finishes only in
                // onSuccess, so a failure keeps the entered data for another try.
                NetIdentity.resetPassword(phone_num.getText().toString(), new_pwd.getText().toString(), v_code.getText().toString(), new JsonToDataListener<MineDetailInfo>() {
                    @Override
                    public void onSuccess(int code, String message, NetData<MineDetailInfo> data) {
                        toast(R.string.infoEditPasswordSuccess);
                        finish();
                    }

                    @Override
                    public void onFailure(int error_code, Throwable t) {
                        super.onFailure(error_code, t);
                        toast(t.getMessage());
                    }
                });
            }
        } else if (v.getId()==R.id.password_islook){
            if (!isPasswordLook) {
                // The input type switches between visible and masked password, and the caret is
                // then moved to the end so typing continues after the last character.
                new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                new_pwd.setSelection(new_pwd.getText().length());
            } else {
                new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                new_pwd.setSelection(new_pwd.getText().length());
            }
            // The flag and icon are updated after the switch, so the icon shows the new state: the
            // open eye when the text is visible.
            isPasswordLook = !isPasswordLook;
            password_islook.setImageResource(isPasswordLook ? R.mipmap.img_eye_open : R.mipmap.img_eye_close);
        } else if (v.getId()==R.id.phone_num_cancel) {
            // Clearing the text fires onTextChanged, which hides this clear button and disables
            // next.
            phone_num.setText("");
        } else if (v.getId()==R.id.new_pwd_cancel) {
            new_pwd.setText("");
        } else if (v.getId()==R.id.v_code_cancel) {
            v_code.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            // Uses isFocused on each field instead of v and hasFocus, so the rule matches
            // onTextChanged: moving focus hides the old field's clear button and shows the new
            // one's if that field has text.
            String phone = this.phone_num.getText().toString();
            String code = this.v_code.getText().toString();
            String pwd = this.new_pwd.getText().toString();
        if (phone.length()==0 || !phone_num.isFocused()){
            phone_num_cancel.setVisibility(View.GONE);
        }else{phone_num_cancel.setVisibility(View.VISIBLE);}
        if (code.length()==0 || !v_code.isFocused()){
            v_code_cancel.setVisibility(View.GONE);
        }else {v_code_cancel.setVisibility(View.VISIBLE);}
        if (pwd.length()==0 || !new_pwd.isFocused()){
            new_pwd_cancel.setVisibility(View.GONE);
        }else {new_pwd_cancel.setVisibility(View.VISIBLE);}
    }
}
