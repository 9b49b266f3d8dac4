package cn.jpush.proto.message;

import cn.jpush.protocol.TimeInfo;
import cn.jpush.protocol.Value;
import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

// Builds and parses a TimeInfo.
public final class AliasBuilder extends i {
    private int bitField0;
    private long msgId = 0L;
    private Value alias = Value.getDefaultInstance();

    public static AliasBuilder create() {
        return new AliasBuilder();
    }

    public final AliasBuilder setMsgId(long msgId) {
        bitField0 |= 1;
        this.msgId = msgId;
        return this;
    }

    public final AliasBuilder setAlias(Value alias) {
        if (alias == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.alias = alias;
        return this;
    }

    public final TimeInfo build() {
        return new TimeInfo(bitField0, msgId, alias);
    }

    private AliasBuilder parsePartialFrom(d input, g extensionRegistry) {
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

    private AliasBuilder copyBuilder() {
        AliasBuilder copy = new AliasBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        copy.alias = alias;
        return copy;
    }

    @Override
    public final b a(d input, g extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public final l b(d input, g extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public final i c() {
        return copyBuilder();
    }

    @Override
    public final b d() {
        return copyBuilder();
    }
}
