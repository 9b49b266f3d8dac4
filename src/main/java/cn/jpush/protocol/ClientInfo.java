/*
 * Immutable message with a msgId, a topic and a description, built directly or through the
 * SubscribeBuilder from newBuilder. Bits 1, 2 and 4 of bitField0 mark which of fields 1 to 3 are
 * present. a() writes only those fields, and c() adds one size term per present field, computing
 * it once and then returning the stored value.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.SubscribeBuilder;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Subscribe request (packet type 12): msgId = 1, topic = 2, description = 3.
public final class ClientInfo extends h {

    /**
     * Nothing is marked present here, so writing emits nothing and c() yields 0.
     * PushPayloadBuilder uses this as its unset clientInfo slot.
     */
    private static final ClientInfo DEFAULT_INSTANCE = new ClientInfo(0, 0L, c.a, c.a);
    // one presence bit per field
    private final int bitField0;
    private final long msgId;
    private final c topic;
    private final c description;
    private int memoizedSerializedSize = -1;

    public ClientInfo(int bitField0, long msgId, c topic, c description) {
        this.bitField0 = bitField0;
        this.msgId = msgId;
        this.topic = topic;
        this.description = description;
    }

    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SubscribeBuilder newBuilder() {
        return SubscribeBuilder.create();
    }

    public final long getMsgId() {
        return msgId;
    }

    public final c getTopic() {
        return topic;
    }

    public final c getDescription() {
        return description;
    }

    @Override
    public final void a(e output) throws IOException {
        // For example, bitField0 6 (binary 110) writes topic and description but not msgId, even
        // though msgId still holds a value.
        if ((bitField0 & 1) == 1) {
            output.a(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, topic);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, description);
        }
    }

    @Override
    public final int c() {
        // The first call stores the sum in memoizedSerializedSize; later calls return it at once.
        // Keep these bit tests identical to those in a().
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
            size += e.b(3, description);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
