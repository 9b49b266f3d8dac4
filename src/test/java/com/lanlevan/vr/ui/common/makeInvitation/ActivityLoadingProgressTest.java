/*
 * Checks the two ways a loading-progress screen closes. A cancel signal is first put into the
 * shared upload singleton's list. Tapping the right menu item must cancel that signal and finish
 * the screen. A second screen then stays open until the dismiss-invitation broadcast is sent, and
 * finishes once the main looper has delivered it.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.vr.ui.common.makeInvitation.xtupload.XTUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityLoadingProgressTest {

    @Test
    public void cancelStopsTheUploadsAndTheUploadsEndCloseIt() {
        XTUpload upload = XTUpload.getInstance(RuntimeEnvironment.getApplication());
        CancelInvitationSiganl running = new CancelInvitationSiganl("a.jpg", false);
        // The activity reads this list from the same singleton, so the signal must be added before
        // the screen is built.
        upload.cancellationSignals.add(running);

        ActivityLoadingProgress cancelled = Robolectric.buildActivity(ActivityLoadingProgress.class).setup().get();
        // One tap must cancel the running signal and finish the screen, which the next two
        // assertions check.
        cancelled.getRightMemuItem().performClick();
        assertTrue(running.isCancelled());
        assertTrue(cancelled.isFinishing());

        ActivityLoadingProgress waiting = Robolectric.buildActivity(ActivityLoadingProgress.class).setup().get();
        // An ordered broadcast is queued rather than handled at once.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(ActivityLoadingProgress.EVENT_DISMISS_INVITATION_LOADING), null);
        // Running the main looper delivers the broadcast to the activity's receiver; without this
        // the finishing check would run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());
    }
}
