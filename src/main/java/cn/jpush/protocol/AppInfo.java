/*
 * Immutable message holding a msgId, a topic and a tag, each written only when its bit in
 * bitField0 is set. Instances come from the public constructor or from the UnsubscribeBuilder
 * returned by newBuilder. a() writes the present fields in field order 1, 2, 3, and c() sums a
 * size term for the same fields, caching the total after the first call.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.UnsubscribeBuilder;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Unsubscribe request (packet type 7): msgId = 1, topic = 2, tag = 3.
public final class AppInfo extends h {

    /**
     * With bitField0 0, a() writes nothing and c() returns 0. PushPayloadBuilder starts its
     * appInfo slot from this instance.
     */
    private static final AppInfo DEFAULT_INSTANCE = new AppInfo(0, 0L, c.a, c.a);
    // one presence bit per field
    private final int bitField0;
    private final long msgId;
    private final c topic;
    private final c tag;
    private int memoizedSerializedSize = -1;

    public AppInfo(int bitField0, long msgId, c topic, c tag) {
        this.bitField0 = bitField0;
        this.msgId = msgId;
        this.topic = topic;
        this.tag = tag;
    }

    public static AppInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UnsubscribeBuilder newBuilder() {
        return UnsubscribeBuilder.create();
    }

    public final long getMsgId() {
        return msgId;
    }

    public final c getTopic() {
        return topic;
    }

    public final c getTag() {
        return tag;
    }

    @Override
    public final void a(e output) throws IOException {
        // Bit 1 guards field 1, bit 2 field 2 and bit 4 field 3. For example, bitField0 5 (binary
        // 101) writes msgId and tag but skips topic. Higher bits are ignored.
        if ((bitField0 & 1) == 1) {
            output.a(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, topic);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, tag);
        }
    }

    @Override
    public final int c() {
        // -1 marks the size as not yet computed. The cache stays correct because every field is
        // final, so the total cannot change after construction. A field counted here must be
        // written in a() under the same bit.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            size += e.b(2, topic);
        }
        if ((bitField0 & 4) == 4) {
            size += e.b(3, tag);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
