package cn.jpush.protocol;

// Payload slot 19 of PushPayload (packet type 18). None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class CacheInfo extends EmptyInfo {

    private static final CacheInfo DEFAULT_INSTANCE = new CacheInfo();

    public static CacheInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
