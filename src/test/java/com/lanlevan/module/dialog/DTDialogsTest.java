/*
 * Robolectric tests of DTTipDialog and DTListDialog hosted in ActivityAboutUs. They check the
 * message, title and button callbacks, and that a dismissed dialog can be shown again. They also
 * check that a list dialog reports the clicked index, and that a shown dialog is not restored
 * under its fragment tag after the activity is recreated. The main looper is idled after each show
 * or dismiss so pending fragment work runs.
 */
package com.lanlevan.module.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.vr.ui.setting.ActivityAboutUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DTDialogsTest {

    /**
     * A real app screen hosts the dialogs, so their fragment transactions run against an actual
     * FragmentActivity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();

    @Test
    public void tipDialogShowsItsMessageAndItsButtonsCallBack() {
        final List<String> calls = new ArrayList<>();
        final DTTipDialog dialog = new DTTipDialog(activity);
        // The setters return the dialog, so one chain configures title, message and both
        // listeners.
        dialog.setTitle("Update")
                .updataMessage("A new version is out")
                .setOnPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calls.add("ok");
                    }
                })
                .setOnNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calls.add("cancel");
                        // Only the negative listener dismisses, so the later isShowing check
                        // depends on the cancel click.
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // Showing is committed through the fragment manager, so the looper must run before the
        // dialog exists.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals("A new version is out", dialog.getMessageTextView().getText().toString());
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        ((View) dialog.findViewById(R.id.bt_ok)).performClick();
        ((View) dialog.findViewById(R.id.bt_cancel)).performClick();
        ShadowLooper.idleMainLooper();

        // The recorded order shows ok ran before cancel and each ran once.
        assertEquals("[ok, cancel]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDismissedDialogShowsAgain() {
        DTTipDialog dialog = new DTTipDialog(activity);
        dialog.updataMessage("Uploading").show();
        ShadowLooper.idleMainLooper();
        dialog.dismiss();
        // Idling after dismiss lets the removal finish before the second show, which is the case
        // under test.
        ShadowLooper.idleMainLooper();

        dialog.show();
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void listDialogCallsBackWithTheChosenPosition() {
        final List<Integer> chosen = new ArrayList<>();
        DTListDialog dialog = new DTListDialog(activity);
        // setItems returns the dialog, letting setCanceledOnTouchOutside and show chain after it.
        dialog.setItems(new String[]{"camera", "album"}, new DTListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DTListDialog dialog, View itemView, int position) {
                chosen.add(position);
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
        ShadowLooper.idleMainLooper();

        LinearLayout items = dialog.findViewById(R.id.ll_items);
        // Items appear as children of ll_items in array order, so index 1 holds album.
        assertEquals("album", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        // The listener received position 1, matching the clicked child's index.
        assertEquals("[1]", chosen.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aShownDialogGoesAwayQuietlyWhenTheScreenIsRecreated() {
        ActivityController<ActivityAboutUs> controller = Robolectric.buildActivity(ActivityAboutUs.class).setup();
        new DTTipDialog(controller.get()).updataMessage("A new version is out").show();
        ShadowLooper.idleMainLooper();

        // Recreation rebuilds the activity and its fragment manager, so controller.get() below
        // returns the new instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // No fragment with the dialog_event tag survives recreation, so the dialog is not
        // restored.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog_event"));
    }
}
