package cn.jpush.android;

// Whether the push connection is logged in: set by a login response, cleared by a register response.
public final class PushState {

    private static volatile boolean state;

    public static void setState(boolean loggedIn) {
        state = loggedIn;
    }

    public static boolean getState() {
        return state;
    }
}
