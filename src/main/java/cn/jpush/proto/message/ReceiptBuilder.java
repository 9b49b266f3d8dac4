/*
 * Holds a single msgId for a NetworkInfo, set directly or parsed from wire input, with bit 1 of
 * bitField0 recording that it was set.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.NetworkInfo;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a NetworkInfo.
public final class ReceiptBuilder extends i {
    private int bitField0;
    /**
     * Stays 0 with its bit clear when never set; setMsgId(0) still sets the bit.
     */
    private long msgId = 0L;

    public static ReceiptBuilder create() {
        return new ReceiptBuilder();
    }

    public final ReceiptBuilder setMsgId(long msgId) {
        bitField0 |= 1;
        this.msgId = msgId;
        return this;
    }

    public final NetworkInfo build() {
        return new NetworkInfo(bitField0, msgId);
    }

    @Override
    public final ReceiptBuilder b(d input, g extensionRegistry) {
        // Only tag 8 (field 1, varint) is read. Tag 0, or an unknown tag that input.b rejects,
        // ends the parse, and a repeated field 1 keeps the last value.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setMsgId(input.readInt64());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final ReceiptBuilder c() {
        ReceiptBuilder copy = new ReceiptBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        return copy;
    }
}
