/*
 * Collects a msgId, topic and tag for an AppInfo, set directly or parsed from wire input in b.
 * Presence bits 1, 2 and 4 follow field order and go to AppInfo with the values, and the two c
 * setters throw NullPointerException on null.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.AppInfo;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a AppInfo.
public final class UnsubscribeBuilder extends i {
    private int bitField0;
    private long msgId = 0L;
    private c topic = c.a;
    /**
     * Inside b, the local int named tag hides this field, so there the field is reached only
     * through setTag.
     */
    private c tag = c.a;

    public static UnsubscribeBuilder create() {
        return new UnsubscribeBuilder();
    }

    public final UnsubscribeBuilder setMsgId(long msgId) {
        bitField0 |= 1;
        this.msgId = msgId;
        return this;
    }

    public final UnsubscribeBuilder setTopic(c topic) {
        if (topic == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.topic = topic;
        return this;
    }

    public final UnsubscribeBuilder setTag(c tag) {
        if (tag == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.tag = tag;
        return this;
    }

    public final AppInfo build() {
        return new AppInfo(bitField0, msgId, topic, tag);
    }

    @Override
    public final UnsubscribeBuilder b(d input, g extensionRegistry) {
        // Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3, length-delimited. Later
        // duplicates overwrite, and tag 0, or an unknown tag that input.b refuses, ends the loop.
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
                setTag(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final UnsubscribeBuilder c() {
        // Copies the mask and the values, sharing the c references.
        UnsubscribeBuilder copy = new UnsubscribeBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        copy.topic = topic;
        copy.tag = tag;
        return copy;
    }
}
