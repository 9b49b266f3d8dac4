package cn.jpush.protocol;

// Payload slot 16 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class StatsInfo extends EmptyInfo {

    private static final StatsInfo DEFAULT_INSTANCE = new StatsInfo();

    public static StatsInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
