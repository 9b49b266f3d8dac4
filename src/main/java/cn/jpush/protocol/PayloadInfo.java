package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

// Field 5 of StatsRecord. None of its fields is read or set anywhere, so it carries none: on parsing,
// PushPayloadBuilder skips its content.
public final class PayloadInfo extends h {

    private static final PayloadInfo DEFAULT_INSTANCE = new PayloadInfo();

    public static PayloadInfo getDefaultInstance() {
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
