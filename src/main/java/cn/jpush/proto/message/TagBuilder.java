/*
 * Holds a msgId and a nested Value for a DeviceInfo, with the same layout and bits as
 * AliasBuilder: msgId is field 1 with bit 1, and the Value is field 2 with bit 2.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.DeviceInfo;
import cn.jpush.protocol.Value;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a DeviceInfo.
public final class TagBuilder extends i {
    private int bitField0;
    private long msgId = 0L;
    /**
     * Defaults to the shared default Value, never null, since setAlias refuses null.
     */
    private Value alias = Value.getDefaultInstance();

    public static TagBuilder create() {
        return new TagBuilder();
    }

    public final TagBuilder setMsgId(long msgId) {
        bitField0 |= 1;
        this.msgId = msgId;
        return this;
    }

    public final TagBuilder setAlias(Value alias) {
        if (alias == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.alias = alias;
        return this;
    }

    public final DeviceInfo build() {
        return new DeviceInfo(bitField0, msgId, alias);
    }

    @Override
    public final TagBuilder b(d input, g extensionRegistry) {
        // Tag 8 reads msgId. Tag 18 parses a nested Value through its own ValueBuilder and sets it
        // whole, replacing any earlier one. Tag 0, or an unknown tag refused by input.b, ends the
        // parse.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setMsgId(input.readInt64());
                break;
            case 18: {
                ValueBuilder builder = ValueBuilder.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setAlias(builder.build());
                break;
            }
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final TagBuilder c() {
        // The copy shares the Value object.
        TagBuilder copy = new TagBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        copy.alias = alias;
        return copy;
    }
}
