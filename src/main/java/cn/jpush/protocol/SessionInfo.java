package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

// Payload slot 9 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class SessionInfo extends h {

    private static final SessionInfo DEFAULT_INSTANCE = new SessionInfo();

    public static SessionInfo getDefaultInstance() {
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
