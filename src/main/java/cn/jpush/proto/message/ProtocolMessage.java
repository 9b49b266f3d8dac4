/*
 * Immutable wire message that pairs a StatsRecord (field 1) with a PushPayload (field 2); parsing
 * goes through ProtocolMessageBuilder. parseFrom runs the builder's b over the bytes, calls
 * checkAtEnd and only then builds. The writer a passes each present field with its number to
 * output.a, field 1 first, and c sums their sizes once and caches the total.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.PushPayload;
import cn.jpush.protocol.StatsRecord;
import com.google.protobuf.jpush.InvalidProtocolBufferException;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.h;
import java.io.IOException;
import java.io.UncheckedIOException;

// A whole packet on the wire: statsRecord (the header) = 1, pushPayload (the body) = 2.
public final class ProtocolMessage extends h {

    /**
     * Empty mask, so writing it passes no fields and its size comes out as 0.
     */
    private static final ProtocolMessage DEFAULT_INSTANCE =
            new ProtocolMessage(0, StatsRecord.getDefaultInstance(), PushPayload.getDefaultInstance());
    // one presence bit per field
    private final int bitField0;
    private final StatsRecord statsRecord;
    private final PushPayload pushPayload;
    /**
     * -1 means not yet computed. Any real size, 0 included, is cached, which stays valid because
     * every field is final.
     */
    private int memoizedSerializedSize = -1;

    public ProtocolMessage(int bitField0, StatsRecord statsRecord, PushPayload pushPayload) {
        this.bitField0 = bitField0;
        this.statsRecord = statsRecord;
        this.pushPayload = pushPayload;
    }

    public static ProtocolMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtocolMessageBuilder newBuilder() {
        return ProtocolMessageBuilder.create();
    }

    /**
     * An UncheckedIOException from b or checkAtEnd is rethrown as InvalidProtocolBufferException
     * carrying its cause's message. build runs outside the try, and exceptions of other types pass
     * out unchanged.
     */
    public static ProtocolMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        ProtocolMessageBuilder builder = newBuilder();
        try {
            d input = new d(data);
            builder.b(input, new g());
            input.checkAtEnd();
        } catch (UncheckedIOException ex) {
            throw new InvalidProtocolBufferException(ex.getCause().getMessage());
        }
        return builder.build();
    }

    public final StatsRecord getStatsRecord() {
        return statsRecord;
    }

    public final PushPayload getPushPayload() {
        return pushPayload;
    }

    @Override
    public final void a(e output) throws IOException {
        // Only fields whose presence bit is set are handed to output, so a default StatsRecord
        // that was never set is not written.
        if ((bitField0 & 1) == 1) {
            output.a(1, statsRecord);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, pushPayload);
        }
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: with bitField0 = 2, only e.b(2, pushPayload) is added; with 0, the size is 0
        // and that 0 is memoized.
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, statsRecord);
        }
        if ((bitField0 & 2) == 2) {
            size += e.b(2, pushPayload);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
