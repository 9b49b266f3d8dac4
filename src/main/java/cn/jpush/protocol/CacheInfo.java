package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

// Payload slot 19 of PushPayload (packet type 18). None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class CacheInfo extends h {

    private static final CacheInfo DEFAULT_INSTANCE = new CacheInfo();

    public static CacheInfo getDefaultInstance() {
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
