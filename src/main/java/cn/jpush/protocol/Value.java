/*
 * Wraps one byte value as field 1, present only when bit 1 of bitField0 is set. a(e) writes it
 * under that condition and c() returns e.b(1, value) or 0, computed once and then reused from
 * memoizedSerializedSize.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.ValueBuilder;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// A tag or alias value, set into TagBuilder and AliasBuilder: value = 1.
public final class Value extends h {

    /**
     * bitField0 0: the default instance writes nothing even though value holds c.a.
     */
    private static final Value DEFAULT_INSTANCE = new Value(0, c.a);
    // one presence bit per field
    private final int bitField0;
    private final c value;
    private int memoizedSerializedSize = -1;

    public Value(int bitField0, c value) {
        this.bitField0 = bitField0;
        this.value = value;
    }

    public static Value getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final c getValue() {
        return value;
    }

    @Override
    public final void a(e output) throws IOException {
        if ((bitField0 & 1) == 1) {
            output.a(1, value);
        }
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, value);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
