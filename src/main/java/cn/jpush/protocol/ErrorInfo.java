package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

// Payload slot 15 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class ErrorInfo extends h {

    private static final ErrorInfo DEFAULT_INSTANCE = new ErrorInfo();

    public static ErrorInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void a(e output) {
    }

    @Override
    public final int c() {
        return 0;
    }
}
