package cn.jpush.protocol;

// Field 5 of StatsRecord. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class PayloadInfo extends EmptyInfo {

    private static final PayloadInfo DEFAULT_INSTANCE = new PayloadInfo();

    public static PayloadInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
