/*
 * Accumulates a msgId and a nested Value, and either builds a TimeInfo from them or fills them by
 * parsing wire input in b. Each setter ORs its own presence bit into bitField0 (msgId 1, alias 2),
 * and build passes that mask along with the values, so a field set to its default can be told
 * apart from one never set.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.TimeInfo;
import cn.jpush.protocol.Value;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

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

    @Override
    public final AliasBuilder b(d input, g extensionRegistry) {
        // Loops until tag 0 or an unknown tag that input.b does not accept. Under protobuf's
        // (field << 3) | wireType rule, 8 is field 1 as a varint and 18 is field 2,
        // length-delimited.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setMsgId(input.readInt64());
                break;
            case 18: {
                // The nested Value is parsed into its own builder and then set whole, so a second
                // field-2 occurrence replaces the first rather than merging into it.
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
    public final AliasBuilder c() {
        // Shallow copy: both builders share the same Value object, but later setters on either one
        // do not affect the other.
        AliasBuilder copy = new AliasBuilder();
        copy.bitField0 = bitField0;
        copy.msgId = msgId;
        copy.alias = alias;
        return copy;
    }
}
