package cn.jpush.protocol;

// Payload slot 18 of PushPayload (packet type 19). None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class ConfigInfo extends EmptyInfo {

    private static final ConfigInfo DEFAULT_INSTANCE = new ConfigInfo();

    public static ConfigInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
