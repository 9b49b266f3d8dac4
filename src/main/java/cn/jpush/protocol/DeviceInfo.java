/*
 * Immutable message pairing a long msgId with a nested Value named alias, with bits 1 and 2 of
 * bitField0 marking which is present. a() writes present fields as fields 1 and 2, and c() caches
 * their summed size after the first call.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.TagBuilder;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Tag request (packet type 3): msgId = 1, alias = 2.
public final class DeviceInfo extends h {

    /**
     * Unlike the string-like fields elsewhere, the alias slot defaults to Value's own default
     * instance rather than c.a.
     */
    private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo(0, 0L, Value.getDefaultInstance());
    // one presence bit per field
    private final int bitField0;
    private final long msgId;
    private final Value alias;
    private int memoizedSerializedSize = -1;

    public DeviceInfo(int bitField0, long msgId, Value alias) {
        this.bitField0 = bitField0;
        this.msgId = msgId;
        this.alias = alias;
    }

    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TagBuilder newBuilder() {
        return TagBuilder.create();
    }

    public final long getMsgId() {
        return msgId;
    }

    public final Value getAlias() {
        return alias;
    }

    @Override
    public final void a(e output) throws IOException {
        // For example, bitField0 2 writes only the alias.
        if ((bitField0 & 1) == 1) {
            output.a(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, alias);
        }
    }

    @Override
    public final int c() {
        // Because both fields are final, the cached total stays valid for the life of the object.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            size += e.b(2, alias);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
