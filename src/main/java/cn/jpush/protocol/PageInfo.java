package cn.jpush.protocol;

// Payload slot 11 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class PageInfo extends EmptyInfo {

    private static final PageInfo DEFAULT_INSTANCE = new PageInfo();

    public static PageInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
