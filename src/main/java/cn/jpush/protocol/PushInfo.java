/*
 * Message holding one c field, key, as field 1, flagged by bit 1 of bitField0. Unlike its
 * neighbours, its fields are package-private and non-final, so code in this package assigns them
 * after construction. a() and c() read them, and c() stores its result after the first call.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Register request (packet type 2): key (the registration id) = 1.
public final class PushInfo extends h {

    private static final PushInfo DEFAULT_INSTANCE = new PushInfo();
    /**
     * Package code writes these two fields directly, so they must be set before the first call to
     * c(). Otherwise the cached size will not match what a() writes.
     */
    int bitField0;
    c key;
    private int memoizedSerializedSize = -1;

    private PushInfo() {
        this.key = c.a;
    }

    /**
     * Calls h's byte constructor and assigns nothing, which leaves bitField0 at 0 and key null
     * until the caller sets them.
     */
    PushInfo(PushInfoBuilder builder, byte unused) {
        super((byte) 0);
    }

    public static PushInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PushInfoBuilder newBuilder() {
        return PushInfoBuilder.create();
    }

    /**
     * Reports presence from bit 1 alone, regardless of the value of key.
     */
    public final boolean hasKey() {
        return (bitField0 & 1) == 1;
    }

    public final c getKey() {
        return key;
    }

    // there are no required fields
    public final boolean isValid() {
        return true;
    }

    @Override
    public final void a(e output) throws IOException {
        if ((bitField0 & 1) == 1) {
            output.a(1, key);
        }
    }

    @Override
    public final int c() {
        // The first result is kept, and later changes to key or bitField0 do not update it.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, key);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
