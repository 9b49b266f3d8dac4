/*
 * Collects a msgId, topic and description for a ClientInfo, either through setters or by parsing
 * wire input in b. The setters set presence bits 1, 2 and 4, and the two c setters throw
 * NullPointerException on null; build forwards the mask and the values.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.ClientInfo;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a ClientInfo.
public final class SubscribeBuilder extends i {
    /**
     * Unset fields keep 0 or c.a with a clear bit, so they can be told apart from fields set to
     * the same value.
     */
    private int bitField0;
    private long msgId = 0L;
    private c topic = c.a;
    private c description = c.a;

    public static SubscribeBuilder create() {
        return new SubscribeBuilder();
    }

    public final SubscribeBuilder setMsgId(long msgId) {
        bitField0 |= 1;
        this.msgId = msgId;
        return this;
    }

    public final SubscribeBuilder setTopic(c topic) {
        if (topic == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.topic = topic;
        return this;
    }

    public final SubscribeBuilder setDescription(c description) {
        if (description == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.description = description;
        return this;
    }

    public final ClientInfo build() {
        return new ClientInfo(bitField0, msgId, topic, description);
    }

    @Override
    public final SubscribeBuilder b(d input, g extensionRegistry) {
        // Tags 8, 18 and 26 are fields 1 to 3: msgId as a varint, topic and description
        // length-delimited. A later duplicate overwrites, and tag 0, or an unknown tag that
        // input.b rejects, ends the loop.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setMsgId(input.readInt64());
                break;
            case 18:
                setTopic(input.d());
                break;
            case 26:
                setDescription(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final SubscribeBuilder c() {
        // Shallow copy; after it, the two builders change independently.
        SubscribeBuilder copy = new SubscribeBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        copy.topic = topic;
        copy.description = description;
        return copy;
    }
}
