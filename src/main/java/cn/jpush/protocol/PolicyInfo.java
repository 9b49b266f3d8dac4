/*
 * Immutable message carrying one c field named text as field 1, flagged by bit 1 of bitField0. It
 * is built directly or through the ReportBuilder from newBuilder. a() writes text only when
 * flagged, and c() caches its measured size.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.ReportBuilder;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Report (packet type 23): text = 1.
public final class PolicyInfo extends h {

    /**
     * The default has text set to c.a and bitField0 0, so nothing is written.
     */
    private static final PolicyInfo DEFAULT_INSTANCE = new PolicyInfo(0, c.a);
    // one presence bit per field
    private final int bitField0;
    private final c text;
    private int memoizedSerializedSize = -1;

    public PolicyInfo(int bitField0, c text) {
        this.bitField0 = bitField0;
        this.text = text;
    }

    public static PolicyInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ReportBuilder newBuilder() {
        return ReportBuilder.create();
    }

    public final c getText() {
        return text;
    }

    @Override
    public final void a(e output) throws IOException {
        // An unflagged text is skipped, so a value passed to the constructor without bit 1 never
        // appears in the output.
        if ((bitField0 & 1) == 1) {
            output.a(1, text);
        }
    }

    @Override
    public final int c() {
        // Computed on the first call and reused afterwards, since both fields are final.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, text);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
