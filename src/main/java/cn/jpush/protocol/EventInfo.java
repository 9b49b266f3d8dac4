package cn.jpush.protocol;

// Payload slot 10 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class EventInfo extends EmptyInfo {

    private static final EventInfo DEFAULT_INSTANCE = new EventInfo();

    public static EventInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
