/*
 * Lets the user edit one business-card field and returns the result to the caller. The caller
 * passes the field kind in EXTRA_EDIT_TYPE and the current value in EXTRA_EDIT_CONTENT. initViews
 * uses the kind to choose the title, length limits and keyboard type, pre-fills the text and opens
 * the soft keyboard. Pressing back strips all whitespace from the input. If the stripped input
 * equals the original, the result is RESULT_CANCELED; if it is a changed non-empty value, the
 * value and type are returned with RESULT_OK; if it is empty, a toast appears and the screen stays
 * open.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.BaseTools;

public class ActivityCardInfoEdit extends ActivityBase {
    public static final String EXTRA_EDIT_CONTENT = "edit_content";
    public static final String EXTRA_EDIT_TYPE = "edit_type";
    /**
     * REQ_EDIT and EDIT_NAME are both 0. One is a request code and the other is an edit-kind
     * value, and they are never compared with each other.
     */
    public static final int REQ_EDIT = 0x000;
    public static final int EDIT_NAME = 0x000;
    public static final int EDIT_PHONE = 0x001;
    public static final int EDIT_COMPANY_NAME = 0x002;
    public static final int EDIT_DETAIL_ADDRESS = 0x003;
    int editType;
    String extraContent;
    @BindView(R.id.et)
    EditText et;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean inflateAttachToRoot) {
        return inflater.inflate(R.layout.activity_card_info_edit, container, inflateAttachToRoot);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // A missing type extra falls back to EDIT_NAME, which limits input to 10 characters and
        // uses the name title.
        editType = intent.getIntExtra(EXTRA_EDIT_TYPE, EDIT_NAME);
        extraContent = intent.getStringExtra(EXTRA_EDIT_CONTENT);
        et.setHintTextColor(getTrueColor(R.color.color_999999));
        et.setTextColor(getTrueColor(R.color.color_999999));
        //edittext 获得焦点并激活软键盘
        initViewsByEditType();
        // The keyboard is requested only after the filters and text are applied, so the field
        // opens with the cursor already placed.
        BaseTools.showSoftKeyboard(et, null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on every pause, so it does not stay up over the next screen.
        BaseTools.hideSoftKeyboard(et);
    }

    /**
     * 初始化对应view
     */
    private void initViewsByEditType() {
        // -1 marks an unknown edit type, which leaves the activity's existing title in place.
        int titleResId = -1;
        switch (editType) {
            case EDIT_NAME:
                titleResId = R.string.card_name;
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//只能输入10个汉字
                break;
            case EDIT_PHONE:
                // The numeric input type brings up a digits keyboard, and LengthFilter stops input
                // at 15 characters.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                titleResId = R.string.card_phone;
                break;
            case EDIT_COMPANY_NAME:
                titleResId = R.string.card_company_name;
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                break;
            // The address has no length filter.
            case EDIT_DETAIL_ADDRESS:
                titleResId = R.string.card_detail_address;
                break;
            default:
                break;
        }
        if (titleResId != -1) {
            setTitle(titleResId);
        }
        // A blank or whitespace-only value leaves the field empty. Otherwise the trimmed text is
        // shown with the cursor after it, so " Li " becomes "Li" with the selection at 2.
        if (extraContent != null && extraContent.trim().length() > 0) {
            String content = extraContent.trim();
            et.setText(content);
            et.setSelection(content.length());
        }
    }

    /**
     * 保存更改内容
     */
    @Override
    public void onBackPressed() {
        String localContent = et.getEditableText().toString();
        localContent = TextUtils.isEmpty(localContent) ? "" : localContent;
        // The \\s pattern already removes spaces, tabs and newlines, so "Li Lei\n" becomes
        // "LiLei".
        localContent = localContent.trim().replaceAll(" ", "").replaceAll("\\s", "").replaceAll("\t", "").replaceAll("\n", "").replaceAll("//s+/g", "");
        // A null original is treated as "", so clearing a field that started empty counts as
        // unchanged and returns RESULT_CANCELED.
        extraContent = TextUtils.isEmpty(extraContent) ? "" : extraContent;
        // The original value is compared untrimmed and with its inner spaces, so an untouched "Li
        // Lei" compares against "LiLei" and is returned as a change.
        if (extraContent.equals(localContent)) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (!TextUtils.isEmpty(localContent)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_EDIT_CONTENT, localContent);
            intent.putExtra(EXTRA_EDIT_TYPE, editType);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The activity stays open and no result is set, so the user has to enter text or
            // restore the original before back will leave.
            toast(R.string.pageTitleIsNull);
        }

    }

    /**
     * Returns true only for exactly 11 digits that start with 1 followed by 3, 5 or 8. For
     * example, "13812345678" matches, while "17012345678" and null return false.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }

        String regex = "[1][358]\\d{9}";
        return mobiles.matches(regex);

    }
}
