/*
 * Immutable message holding a single long msgId as field 1, present only when bit 1 of bitField0
 * is set. a() writes it under that condition, and c() measures it once and returns the cached
 * value afterwards.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.ReceiptBuilder;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Receipt of a message (packet type 6): msgId = 1.
public final class NetworkInfo extends h {

    /**
     * Default instance: msgId is not flagged, so it writes nothing and has size 0.
     */
    private static final NetworkInfo DEFAULT_INSTANCE = new NetworkInfo(0, 0L);
    // one presence bit per field
    private final int bitField0;
    private final long msgId;
    private int memoizedSerializedSize = -1;

    public NetworkInfo(int bitField0, long msgId) {
        this.bitField0 = bitField0;
        this.msgId = msgId;
    }

    public static NetworkInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ReceiptBuilder newBuilder() {
        return ReceiptBuilder.create();
    }

    public final long getMsgId() {
        return msgId;
    }

    @Override
    public final void a(e output) throws IOException {
        // With bitField0 0, msgId is not written even if it is nonzero.
        if ((bitField0 & 1) == 1) {
            output.a(1, msgId);
        }
    }

    @Override
    public final int c() {
        // -1 means not yet measured. Any other value is returned as is.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, msgId);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
