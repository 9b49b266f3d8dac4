/*
 * Tests the single-field card edit screen: back returns the text without spaces, a blank field is
 * refused with a toast, and the keyboard appears shortly after the screen opens. open builds the
 * activity with the edit_type and edit_content extras, which come back in the result intent.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityCardInfoEditTest {

    /**
     * Starts the activity with the given type and initial text through a full setup, so the field
     * is filled and focused before the test looks at it.
     */
    private ActivityCardInfoEdit open(int type, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCardInfoEdit.class)
                .putExtra("edit_type", type).putExtra("edit_content", content);
        return Robolectric.buildActivity(ActivityCardInfoEdit.class, intent).setup().get();
    }

    @Test
    public void backReturnsTheEditedFieldWithoutSpaces() {
        ActivityCardInfoEdit activity = open(1, "13800000001");
        EditText et = (EditText) activity.findViewById(R.id.et);
        assertEquals("13800000001", et.getText().toString());

        // Leading, trailing and inner spaces are all removed from the result: " 139 0000 1111 "
        // comes back as "13900001111".
        et.setText(" 139 0000 1111 ");
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("13900001111", result.getStringExtra("edit_content"));
        assertEquals(1, result.getIntExtra("edit_type", -1));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        ActivityCardInfoEdit activity = open(0, "Lan");
        ((EditText) activity.findViewById(R.id.et)).setText("   ");

        activity.onBackPressed();

        // A refused value leaves the screen open and only shows the pageTitleIsNull toast.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.pageTitleIsNull), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeyboardIsShownForTheFocusedFieldShortlyAfterOpening() {
        ActivityCardInfoEdit activity = open(0, "Lan");
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is still hidden right after setup, so it is shown by a delayed post.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Advancing the main looper by 300 ms runs the delayed post that requests the keyboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(activity.findViewById(R.id.et).isFocused());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
