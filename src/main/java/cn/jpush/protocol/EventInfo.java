package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

// Payload slot 10 of PushPayload. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class EventInfo extends h {

    private static final EventInfo DEFAULT_INSTANCE = new EventInfo();

    public static EventInfo getDefaultInstance() {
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
