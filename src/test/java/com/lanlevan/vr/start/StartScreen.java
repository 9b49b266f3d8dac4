package com.lanlevan.vr.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.application.StartTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Run by StartApp (not a test of the suite: its name does not end in Test): opens a screen and prints it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApp.class)
public class StartScreen {

    /**
     * Names the screen to open, as a full class name in the com.lanlevan.vr package. show() reads
     * it with no default, so it must be set.
     */
    static final String PROPERTY_SCREEN = "start.screen";
    /**
     * Comma-separated view id names, clicked in order. When it is absent or empty, the screen is
     * only opened and printed.
     */
    static final String PROPERTY_CLICKS = "start.clicks";

    @Test
    public void show() throws Exception {
        Activity activity = open(new Intent().setClassName("com.lanlevan.vr", System.getProperty(PROPERTY_SCREEN)));
        String clicks = System.getProperty(PROPERTY_CLICKS, "");
        // "".split(",") would yield one empty name, so an empty value maps to no clicks at all.
        for (String click : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            // getIdentifier returns 0 for an unknown name. An unknown name, or an id not on the
            // current screen, ends the run after one line.
            int id = activity.getResources().getIdentifier(click, "id", "com.lanlevan.vr");
            View view = id == 0 ? null : activity.findViewById(id);
            if (view == null) {
                System.out.println("no view '" + click + "' on " + activity.getClass().getSimpleName());
                return;
            }
            System.out.println("click " + click);
            view.performClick();
            settle();
            // A click that starts another screen carries on there. Otherwise the same screen is
            // printed again to show what the click changed.
            Activity next = follow(activity);
            if (next != activity) activity = next;
            else print(activity);
        }
    }

    /** Opens the screen of the intent and follows the screens it starts while it finishes itself. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        print(activity);
        return follow(activity);
    }

    /**
     * Only an intent with a component is followed. open() calls back here, so a chain of starts
     * ends on the last screen.
     */
    private Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return activity;
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " finished and" : "")
                + " started " + next.getComponent().getShortClassName());
        return open(next);
    }

    /** Lets the answers of the stand-in server arrive and the main looper run what they post. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms give background answers about two seconds to arrive. The final idle
        // runs what the last sleep let in.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        String line = describe(view);
        String childIndent = indent;
        // A view with nothing to describe prints no line, and its children keep the parent's
        // indent, so plain wrappers add no depth.
        if (line != null) {
            System.out.println(indent + line);
            childIndent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), childIndent);
            }
        }
    }

    private static String describe(View view) {
        // Only ids in the app's package space (top byte 0x7f) get a name; any other id prints
        // none.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String kind = view.getClass().getSimpleName();
        // The order decides the label: non-empty text first, then list size, then image
        // description, then the bare id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return kind + (id == null ? "" : " #" + id) + " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return kind + (id == null ? "" : " #" + id) + " (" + ((RecyclerView) view).getAdapter().getItemCount() + " items)";
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            return kind + (id == null ? "" : " #" + id) + " [" + view.getContentDescription() + "]";
        }
        if (id == null) return null;
        return kind + " #" + id;
    }
}
