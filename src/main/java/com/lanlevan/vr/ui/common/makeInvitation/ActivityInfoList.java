/*
 * Collects wedding invitation details in eight SettingItem rows, checks them when the title bar's
 * right item is pressed, and on success opens the local album screen with the entered values
 * packed as a string array. Text rows are set up in initViews. The wedding_time row instead opens
 * a date dialog through onClick and putInTime, which writes the chosen time into that row. The
 * right item runs checkInfoList, then getStrArr, then startActivityForResult with code 197, and a
 * RESULT_OK reply closes this screen as well. Back press asks for confirmation before closing.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lanlevan.module.dialog.DTTipDialog;
import com.lanlevan.module.libs.NetworkUtil;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.ActivityLoaclAlbum;
import com.lanlevan.vr.ui.common.TimeDialog.DateChooseWheelViewDialog;
import com.lanlevan.vr.ui.widget.SettingItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityInfoList extends ActivityBase implements View.OnClickListener {

    /**
     * Intent extra key for the eight-string array built by getStrArr; the receiver depends on the
     * order of that array.
     */
    public static final String EXTRA_XT_INFO_LIST = "extra_xt_info_list";

    @BindView(R.id.man_name)
    SettingItem man_name;
    @BindView(R.id.woman_name)
    SettingItem woman_name;
    @BindView(R.id.wedding_time)
    SettingItem wedding_time;
    @BindView(R.id.wedding_address)
    SettingItem wedding_address;
    @BindView(R.id.address_detail)
    SettingItem address_detail;
    @BindView(R.id.left_message)
    SettingItem left_message;
    @BindView(R.id.man_phone)
    SettingItem man_phone;
    @BindView(R.id.woman_phone)
    SettingItem woman_phone;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_infolist, container, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("1/3填信息");
        getRightMemuItem().setText("下一步");
        getRightMemuItem().setTextSize(15);
        getRightMemuItem().setVisibility(View.VISIBLE);

        ((ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams()).rightMargin = getContext().
                getResources().getDimensionPixelSize(R.dimen.title_bar_right_margin);
        man_name.setTitle("新郎姓名");
        man_name.setTvEnterVisible(false);
        man_name.setEditHint("输入新郎姓名");
        man_name.setTvEditVisible(true);

        woman_name.setTitle("新娘姓名");
        woman_name.setTvEnterVisible(false);
        woman_name.setEditHint("输入新娘姓名");
        woman_name.setTvEditVisible(true);

        wedding_time.setTitle("婚礼时间");
        wedding_time.setTvEnterVisible(false);
        // The placeholder text is compared literally in checkInfoList to tell an unset time from a
        // chosen one, so the two strings must stay identical.
        wedding_time.setDetail("设置时间");
        wedding_time.setTvEditVisible(false);
        // This is the only row given a click listener; onClick routes it by view id.
        wedding_time.setOnClickListener(this);

        wedding_address.setTitle("婚礼地址");
        wedding_address.setTvEnterVisible(false);
        wedding_address.setEditHint("输入婚宴地址");
        wedding_address.setTvEditVisible(true);


        address_detail.setTitle("详细地址");
        address_detail.setTvEnterVisible(false);
        address_detail.setEditHint("输入详细地址");
        address_detail.setTvEditVisible(true);

        left_message.setTitle("对来宾说");
        left_message.setTvEnterVisible(false);
        // This is only a hint; the text actually used for an empty message is supplied in
        // getStrArr.
        left_message.setEditHint("诚邀您参加我们的婚宴! 期待您的到来!");
        left_message.setTvEditVisible(true);

        man_phone.setTitle("新郎手机");
        man_phone.setTvEnterVisible(false);
        man_phone.setEditHint("新郎手机号码");
        man_phone.setTvEditVisible(true);

        woman_phone.setTitle("新娘手机");
        woman_phone.setTvEnterVisible(false);
        woman_phone.setEditHint("新娘手机号码");
        woman_phone.setTvEditVisible(true);
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem menuItem) {
        super.onRightMenuItemClicked(menuItem);
        // checkInfoList toasts the first failure and returns false, so nothing is launched until
        // every check passes.
        if (checkInfoList()) {
            String[] infoList = getStrArr();
            Intent tempIntent = new Intent(getContext(), ActivityLoaclAlbum.class);
            // Extras for the album screen: a show-chosen flag, a maximum of 3 items and an
            // image-only MIME filter.
            tempIntent.putExtra("extra_is_show_choosed", true);
            tempIntent.putExtra("extra_max_num", 3);
            tempIntent.putExtra("extra_media_type", new String[]{"image/*"});
            tempIntent.putExtra(EXTRA_XT_INFO_LIST, infoList);
            // Request code 197 must match the check in onActivityResult.
            startActivityForResult(tempIntent, 197);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result keeps this screen open with its entries intact.
        if (requestCode == 197 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void putInTime() {
        DateChooseWheelViewDialog dateChooseWheelViewDialog = new DateChooseWheelViewDialog(this,
                new DateChooseWheelViewDialog.DateChooseInterface() {
                    @Override
                    public void getDateTime(String time, boolean longTimeChecked) {
                        // The returned string replaces the placeholder, which lets the time check
                        // pass; longTimeChecked is ignored.
                        wedding_time.setDetail(time);
                    }
                });
        //设置标题
        dateChooseWheelViewDialog.setDateDialogTitle("婚礼时间");
        dateChooseWheelViewDialog.showDateChooseDialog();
    }

    private boolean compileExChar(String str) {
        // A character class of ASCII and full-width punctuation. Because find() is used, one such
        // character anywhere rejects the value, so "张三!" fails while letters, digits and spaces
        // pass.
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Checks run in a fixed order, starting with the network, and stop at the first failure. Names
     * need 1 to 8 characters, a time must be set, the address needs 1 to 12 and the detail 1 to
     * 24. The message is optional but limited to 20, and each phone is optional but must pass
     * isMobile when filled.
     */
    private boolean checkInfoList() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            toast(R.string.net_error_nonet);
            return false;
        }
        // length() counts UTF-16 units, so an eight-character Chinese name passes and a
        // nine-character one fails.
        if (man_name.getEditDetailString().length() > 8 || man_name.getEditDetailString().length() <= 0 ||
                compileExChar(man_name.getEditDetailString()))
        {
            toast("请输入正确的新郎姓名");
            return false;
        }
        if (woman_name.getEditDetailString().length() > 8 || woman_name.getEditDetailString().length() <= 0 ||
                compileExChar(woman_name.getEditDetailString()))
        {
            toast("请输入正确的新娘姓名");
            return false;
        }
        if (StringUtil.isEmpty(wedding_time.getDetailString()) || "设置时间".equals(wedding_time.getDetailString())) {
            toast("请输入时间");
            return false;
        }
        // Over-length is tested on its own so that it gets a specific message before the empty and
        // punctuation check.
        if (wedding_address.getEditDetailString().length() > 12) {
            toast("婚礼地址不能大于12个字");
            return false;
        }
        if (wedding_address.getEditDetailString().length() <= 0 ||
                compileExChar(wedding_address.getEditDetailString()))
        {
            toast("请输入正确的婚礼地址");
            return false;
        }
        if (address_detail.getEditDetailString().length() > 24) {
            toast("详细地址不能大于24个字");
            return false;
        }
        if (address_detail.getEditDetailString().length() <= 0 ||
                compileExChar(address_detail.getEditDetailString()))
        {
            toast("请输入正确的详细地址");
            return false;
        }
        // The message is only length-limited; punctuation is allowed here, unlike the name and
        // address fields.
        if (!StringUtil.isEmpty(left_message.getEditDetailString()) &&
                left_message.getEditDetailString().length() > 20)
        {
            toast("对来宾说不能大于20个字");
            return false;
        }
        if (!StringUtil.isEmpty(man_phone.getEditDetailString()) &&
                !isMobile(man_phone.getEditDetailString()))
        {
            toast("请输入正确的新郎手机");
            return false;
        }
        if (!StringUtil.isEmpty(woman_phone.getEditDetailString()) &&
                !isMobile(woman_phone.getEditDetailString()))
        {
            toast("请输入正确的新娘手机");
            return false;
        }
        return true;
    }

    //收集填写的各项信息,以字符串数组的形式储存；留言为空时使用默认留言
    private String[] getStrArr() {
        // An empty message is replaced by the default text, so index 5 is never empty. Order: 0
        // groom, 1 bride, 2 time, 3 address, 4 detail, 5 message, 6 groom phone, 7 bride phone.
        // The phones may be empty strings.
        String libeMessage = left_message.getEditDetailString();
        if (StringUtil.isEmpty(left_message.getEditDetailString()))
            libeMessage = "诚邀您参加我们的婚宴！期待您的到来！";
        String[] str_arr = {
                man_name.getEditDetailString(),
                woman_name.getEditDetailString(),
                wedding_time.getDetailString(),
                wedding_address.getEditDetailString(),
                address_detail.getEditDetailString(),
                libeMessage,
                man_phone.getEditDetailString(),
                woman_phone.getEditDetailString()
        };
        return str_arr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wedding_time: {
                putInTime();
            }
            break;
        }
    }

    /**
     * 验证手机格式
     */
    public boolean isMobile(String number) {
        String num = "[1][3578]\\d{9}";//第1位为数字1，第二位为3、5、7、8中的一个，后面是9位0～9的数字。
        // matches() needs the whole string to fit, so "13812345678" passes while "12812345678" and
        // "+8613812345678" fail.
        if (number.matches(num)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Kept in a field so the negative listener can reach the dialog and dismiss it.
     */
    DTTipDialog dtDeleleDialog;

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only the positive button
        // finishes it.
        dtDeleleDialog = new DTTipDialog(getContext()).updataMessage("确定要退出喜帖么?").setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dtDeleleDialog.dismiss();
            }
        });
        dtDeleleDialog.show();
    }
}
