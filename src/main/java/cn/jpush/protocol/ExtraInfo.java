/*
 * Immutable message with an int code and three c fields (extra, tag, key), using bits 1, 2, 4 and
 * 8 of bitField0 for fields 1 to 4. ExtraInfoBuilder produces instances and also fills them while
 * parsing. a() writes present fields in order, and c() sums and caches their sizes.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Response of packet type 13: result code, extra, tag and key: code = 1, extra = 2, tag = 3, key = 4.
public final class ExtraInfo extends h {

    /**
     * With every bit clear, this instance writes nothing and measures 0.
     */
    private static final ExtraInfo DEFAULT_INSTANCE = new ExtraInfo(0, 0, c.a, c.a, c.a);
    // one presence bit per field
    private final int bitField0;
    private final int code;
    private final c extra;
    private final c tag;
    private final c key;
    private int memoizedSerializedSize = -1;

    public ExtraInfo(int bitField0, int code, c extra, c tag, c key) {
        this.bitField0 = bitField0;
        this.code = code;
        this.extra = extra;
        this.tag = tag;
        this.key = key;
    }

    public static ExtraInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ExtraInfoBuilder newBuilder() {
        return ExtraInfoBuilder.create();
    }

    public final int getCode() {
        return code;
    }

    public final c getExtra() {
        return extra;
    }

    public final c getTag() {
        return tag;
    }

    public final c getKey() {
        return key;
    }

    @Override
    public final void a(e output) throws IOException {
        // For example, bitField0 10 (binary 1010) writes extra (field 2) and key (field 4) only.
        if ((bitField0 & 1) == 1) {
            output.a(1, code);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, extra);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, tag);
        }
        if ((bitField0 & 8) == 8) {
            output.a(4, key);
        }
    }

    @Override
    public final int c() {
        // The sum is computed once and kept in memoizedSerializedSize, where -1 means not yet
        // computed.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            // The int code is measured with e.c, while the c-typed fields use e.b. If a field's
            // Java type changes, this choice must change with it.
            size += e.c(1, code);
        }
        if ((bitField0 & 2) == 2) {
            size += e.b(2, extra);
        }
        if ((bitField0 & 4) == 4) {
            size += e.b(3, tag);
        }
        if ((bitField0 & 8) == 8) {
            size += e.b(4, key);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
