/*
 * Collects a msgId, a channel and three c-typed fields (title, content, extra), and builds a
 * LocationInfo from them or fills them from wire input in b. Setters record presence in bitField0
 * as bits 1, 2, 4, 8 and 16, in field order; for example, setting msgId and content gives a mask
 * of 1 | 8 = 9. The c setters throw NullPointerException on null, while the numeric setters accept
 * any value, including 0.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.LocationInfo;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a LocationInfo.
public final class CustomMessageBuilder extends i {
    /**
     * Presence mask handed unchanged to LocationInfo; a field never set keeps its initial default
     * and its bit stays clear.
     */
    private int bitField0;
    private long msgId = 0L;
    private int channel = 0;
    private c title = c.a;
    private c content = c.a;
    private c extra = c.a;

    public static CustomMessageBuilder create() {
        return new CustomMessageBuilder();
    }

    public final CustomMessageBuilder setMsgId(long msgId) {
        bitField0 |= 1;
        this.msgId = msgId;
        return this;
    }

    public final CustomMessageBuilder setChannel(int channel) {
        bitField0 |= 2;
        this.channel = channel;
        return this;
    }

    public final CustomMessageBuilder setTitle(c title) {
        if (title == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.title = title;
        return this;
    }

    public final CustomMessageBuilder setContent(c content) {
        if (content == null) {
            throw new NullPointerException();
        }
        bitField0 |= 8;
        this.content = content;
        return this;
    }

    public final CustomMessageBuilder setExtra(c extra) {
        if (extra == null) {
            throw new NullPointerException();
        }
        bitField0 |= 16;
        this.extra = extra;
        return this;
    }

    public final LocationInfo build() {
        return new LocationInfo(bitField0, msgId, channel, title, content, extra);
    }

    @Override
    public final CustomMessageBuilder b(d input, g extensionRegistry) {
        // Reads tags until 0 or an unknown tag that input.b refuses. Tags 8 and 16 are fields 1
        // and 2 as varints, and 26, 34 and 42 are fields 3 to 5, length-delimited. A repeated
        // field overwrites the earlier value.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setMsgId(input.readInt64());
                break;
            case 16:
                setChannel(input.c());
                break;
            case 26:
                setTitle(input.d());
                break;
            case 34:
                setContent(input.d());
                break;
            case 42:
                setExtra(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final CustomMessageBuilder c() {
        // The copy carries the same mask and shares the c references.
        CustomMessageBuilder copy = new CustomMessageBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        copy.channel = channel;
        copy.title = title;
        copy.content = content;
        copy.extra = extra;
        return copy;
    }
}
