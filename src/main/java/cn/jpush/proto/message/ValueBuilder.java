package cn.jpush.proto.message;

import cn.jpush.protocol.Value;
import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

// Builds and parses a Value.
public final class ValueBuilder extends i {
    private int bitField0;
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

    private ValueBuilder parsePartialFrom(d input, g extensionRegistry) {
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

    private ValueBuilder copyBuilder() {
        ValueBuilder copy = new ValueBuilder();
        copy.bitField0 = bitField0;
        copy.value = value;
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
