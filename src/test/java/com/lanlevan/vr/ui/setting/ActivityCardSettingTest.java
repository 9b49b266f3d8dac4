/*
 * Fills ActivityCardSetting's fields by clicking each row and answering the activity it starts
 * with a fake result. A logo is picked through the head row's dialog, then the right menu item
 * saves and the card is read back from CardManager. A complete card must be stored and the screen
 * must finish. With only the name filled, saving is refused with a toast naming the logo and no
 * card is stored.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;


import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityCardSettingTest {

    /**
     * Clicks a row, takes the intent it started for a result and answers it with RESULT_OK and the
     * given data. If the row started nothing for a result, getNextStartedActivityForResult returns
     * null and the .intent access throws.
     */
    private static void edit(ActivityCardSetting activity, int item, Intent result) throws Exception {
        StubServerRule.click(activity.findViewById(item));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * Builds the same type-and-content result shape that ActivityCardInfoEdit returns.
     */
    private static Intent field(int type, String content) {
        return new Intent().putExtra("edit_type", type).putExtra("edit_content", content);
    }

    @Test
    public void aCompleteCardIsSavedAndReadBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        // An 80 by 80 PNG, all black since a new TYPE_INT_RGB image holds zeros, is written to the
        // cache to serve as the logo.
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", logo);
        ActivityCardSetting activity = Robolectric.buildActivity(ActivityCardSetting.class).setup().get();

        edit(activity, R.id.item_name, field(0, "Lan"));
        edit(activity, R.id.item_phone, field(1, "13800000001"));
        edit(activity, R.id.item_company_name, field(2, "Lanlevan"));
        // The company address row is answered with a "city" extra rather than edit type and
        // content.
        edit(activity, R.id.item_company_address, new Intent().putExtra("city", "浙江省 杭州市"));
        edit(activity, R.id.item_detail_address, field(3, "1LakeRoad"));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rl_head).performClick();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.lanlevan.module.R.id.ll_items)).getChildAt(1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        activity.getRightMemuItem().performClick();

        assertTrue(activity.isFinishing());
        CardManager.Card card = CardManager.getInstance().getCard();
        assertEquals("Lan", card.getName());
        assertEquals("13800000001", card.getPhone());
        assertEquals("Lanlevan", card.getCompanyName());
        assertEquals("浙江省 杭州市", card.getCompanyAddress());
        assertEquals("1LakeRoad", card.getAddress());
        // The saved icon is a path that must point to an existing file after saving.
        assertTrue(new File(card.getIcon()).exists());
    }

    @Test
    public void anIncompleteCardIsRefusedNamingTheEmptyField() throws Exception {
        ActivityCardSetting activity = Robolectric.buildActivity(ActivityCardSetting.class).setup().get();
        edit(activity, R.id.item_name, field(0, "Lan"));

        activity.getRightMemuItem().performClick();

        assertFalse(activity.isFinishing());
        // Name is filled while logo, phone and company fields are all empty, yet the toast names
        // the logo, so the logo is the first empty field the check reaches.
        assertEquals(activity.getString(R.string.tip_not_edit, activity.getString(R.string.card_logo_eng)),
                ShadowToast.getTextOfLatestToast());
        assertNull(CardManager.getInstance().getCard());
    }
}
