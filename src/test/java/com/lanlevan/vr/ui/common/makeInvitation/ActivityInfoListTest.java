package com.lanlevan.vr.ui.common.makeInvitation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.ActivityLoaclAlbum;
import com.lanlevan.vr.ui.widget.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityInfoListTest {

    /**
     * Depth-first search for the first EditText in a field, or the view itself. It returns null
     * when there is none, and type() would then fail.
     */
    private static EditText editOf(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = editOf(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    private static void type(ActivityInfoList activity, int id, String text) {
        editOf(activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every field except the wedding time, which only the date dialog sets.
     */
    private static ActivityInfoList filled(String manPhone) {
        ActivityInfoList activity = Robolectric.buildActivity(ActivityInfoList.class).setup().get();
        type(activity, R.id.man_name, "李雷");
        type(activity, R.id.woman_name, "韩梅梅");
        type(activity, R.id.wedding_address, "西湖饭店");
        type(activity, R.id.address_detail, "湖滨路1号");
        type(activity, R.id.man_phone, manPhone);
        type(activity, R.id.woman_phone, "13900000002");
        return activity;
    }

    @Test
    public void refusesAMissingWeddingTimeAndABadPhoneThenPassesTheInfoOn() {
        ActivityInfoList activity = filled("13800000001");
        // With the time missing, the time message comes up before any phone is checked.
        activity.getRightMemuItem().performClick();
        assertEquals("请输入时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the time comes from the date dialog
        activity.findViewById(R.id.wedding_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the dialog's default date. Only the format is checked, since the default
        // varies.
        dialog.findViewById(R.id.btn_date_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String time = ((SettingItem) activity.findViewById(R.id.wedding_time)).getDetailString();
        assertTrue(time, time.matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));

        // A number starting 12 is refused; the same number starting 13 passes below.
        type(activity, R.id.man_phone, "12800000001");
        activity.getRightMemuItem().performClick();
        assertEquals("请输入正确的新郎手机", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.man_phone, "13800000001");
        activity.getRightMemuItem().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLoaclAlbum.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("extra_max_num", 0));
        // Expected order: groom, bride, time, place, address, a default greeting that was never
        // typed, groom phone, bride phone.
        assertArrayEquals(new String[]{"李雷", "韩梅梅", time, "西湖饭店", "湖滨路1号", "诚邀您参加我们的婚宴！期待您的到来！",
                "13800000001", "13900000002"}, next.getStringArrayExtra(ActivityInfoList.EXTRA_XT_INFO_LIST));
    }
}
