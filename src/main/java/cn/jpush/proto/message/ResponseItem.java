/*
 * Immutable list entry with an id, two c-typed fields and a status, written and sized according to
 * its presence mask. RawInfoBuilder gets each parsed entry from ResponseItemBuilder, whose setters
 * set the bits tested here.
 */
package cn.jpush.proto.message;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// One item of a RawInfo response list: id = 1, value = 2, extra = 3, status = 4.
public final class ResponseItem extends h {

    /**
     * All bits clear, so nothing is written and the size is 0.
     */
    private static final ResponseItem DEFAULT_INSTANCE = new ResponseItem(0, 0L, c.a, c.a, 0);
    // one presence bit per field
    private final int bitField0;
    private final long id;
    private final c value;
    private final c extra;
    private final int status;
    /**
     * -1 until c first runs; because all fields are final, the cached size stays correct.
     */
    private int memoizedSerializedSize = -1;

    public ResponseItem(int bitField0, long id, c value, c extra, int status) {
        this.bitField0 = bitField0;
        this.id = id;
        this.value = value;
        this.extra = extra;
        this.status = status;
    }

    public static ResponseItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ResponseItemBuilder newBuilder() {
        return ResponseItemBuilder.create();
    }

    /**
     * Unset fields read as their defaults: 0 for id and status, c.a for value and extra.
     */
    public final long getId() {
        return id;
    }

    public final c getValue() {
        return value;
    }

    public final c getExtra() {
        return extra;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public final void a(e output) throws IOException {
        // Fields are written in field-number order and only when their bit is set; an item with
        // only bit 1 writes just the id.
        if ((bitField0 & 1) == 1) {
            output.a(1, id);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, value);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, extra);
        }
        if ((bitField0 & 8) == 8) {
            output.a(4, status);
        }
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Summed over present fields only, the same ones a writes; with bitField0 = 9, only the id
        // and status terms are added.
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, id);
        }
        if ((bitField0 & 2) == 2) {
            size += e.b(2, value);
        }
        if ((bitField0 & 4) == 4) {
            size += e.b(3, extra);
        }
        if ((bitField0 & 8) == 8) {
            size += e.c(4, status);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
