package cn.jpush.protocol;

// Payload slot 15 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class ErrorInfo extends EmptyInfo {

    private static final ErrorInfo DEFAULT_INSTANCE = new ErrorInfo();

    public static ErrorInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
