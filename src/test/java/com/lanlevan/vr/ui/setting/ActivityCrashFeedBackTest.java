/*
 * Sends an exception to the default uncaught-exception handler and expects CustomActivityOnCrash
 * to start ActivityCrashFeedBack with the error details in the intent. The feedback button on that
 * screen must start WelcomeActivity and finish. ShadowCrashKill replaces the process kill with a
 * counter, which must read one after the crash and two after the button.
 */
package com.lanlevan.vr.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.StartTestApp;
import com.lanlevan.vr.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class, shadows = ActivityCrashFeedBackTest.ShadowCrashKill.class)
public class ActivityCrashFeedBackTest {

    /** CustomActivityOnCrash ends the process after starting a screen; here that would end the test JVM. */
    @Implements(CustomActivityOnCrash.class)
    public static class ShadowCrashKill {
        /**
         * Incremented by each shadowed killCurrentProcess call and checked against exact totals in
         * the test.
         */
        static int kills;

        @Implementation
        protected static void killCurrentProcess() {
            kills++;
        }
    }

    @Test
    public void theCrashScreenRestartsTheAppThroughWelcomeActivity() {
        // Calls the installed default handler directly on the current thread, as the runtime would
        // for an uncaught throw.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityCrashFeedBack.class.getName(), crash.getComponent().getClassName());
        // The error details taken from the intent must contain the exception's class name and
        // message.
        assertTrue(CustomActivityOnCrash.getAllErrorDetailsFromIntent(RuntimeEnvironment.getApplication(), crash)
                .contains("IllegalStateException: boom"));
        assertEquals(1, ShadowCrashKill.kills);

        ActivityCrashFeedBack screen = Robolectric.buildActivity(ActivityCrashFeedBack.class, crash).setup().get();
        // The feedback button must start WelcomeActivity, finish the crash screen and trigger a
        // second kill.
        screen.findViewById(R.id.feedback_do).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(2, ShadowCrashKill.kills);
    }
}
