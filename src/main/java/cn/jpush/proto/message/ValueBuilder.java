/*
 * Holds one c-typed field for a Value, set by setValue or parsed in b; AliasBuilder and TagBuilder
 * use it to read their nested field 2.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.Value;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a Value.
public final class ValueBuilder extends i {
    private int bitField0;
    /**
     * Starts at c.a with bit 1 clear; setValue refuses null.
     */
    private c value = c.a;

    public static ValueBuilder newBuilder() {
        return new ValueBuilder();
    }

    public final ValueBuilder setValue(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 1;
        this.value = value;
        return this;
    }

    public final Value build() {
        return new Value(bitField0, value);
    }

    @Override
    public final ValueBuilder b(d input, g extensionRegistry) {
        // Only tag 10 (field 1, length-delimited) is read, with the last occurrence winning. Tag
        // 0, or an unknown tag that input.b rejects, ends the parse.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 10:
                setValue(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final ValueBuilder c() {
        // The copy keeps the mask and shares the value.
        ValueBuilder copy = new ValueBuilder();
        copy.bitField0 = bitField0;
        copy.value = value;
        return copy;
    }
}
