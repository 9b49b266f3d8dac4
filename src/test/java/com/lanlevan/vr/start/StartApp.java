package com.lanlevan.vr.start;

import com.lanlevan.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README "Start"): starts the stand-in server on 127.0.0.1, points the app at it
 * (lanlevan.server) and runs the app under Robolectric: App is created, the screen named by the first
 * argument (default: the launcher, WelcomeActivity) is opened, screens it starts are followed, and what
 * each screen shows is printed. Further arguments are view ids to click in turn on the screen shown last.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("lanlevan.server", server.getUrl());
        System.setProperty(StartScreen.PROPERTY_SCREEN, args.length > 0 && !args[0].isEmpty()
                ? args[0] : "com.lanlevan.vr.ui.welcome.WelcomeActivity");
        StringBuilder clicks = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            clicks.append(i > 1 ? "," : "").append(args[i]);
        }
        System.setProperty(StartScreen.PROPERTY_CLICKS, clicks.toString());
        System.out.println("stand-in server: " + server.getUrl());
        Result result;
        try {
            result = JUnitCore.runClasses(StartScreen.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
