package cn.jpush.protocol;

// Payload slot 9 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class SessionInfo extends EmptyInfo {

    private static final SessionInfo DEFAULT_INSTANCE = new SessionInfo();

    public static SessionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
