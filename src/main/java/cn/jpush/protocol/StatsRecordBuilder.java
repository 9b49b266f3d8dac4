/*
 * Collects the fields of a StatsRecord, marking each set one in bitField0 (1 eventType, 2
 * eventCode, 4 timestamp, 8 payloadBytes, 16 payloadInfo, 32 retryCount). Values come from the
 * setters, from mergeFromStatsRecord, or from b(d, g), which reads tagged fields until tag 0 or
 * until input.b returns false. build() copies every value and the bit mask into a new StatsRecord,
 * and c() produces a second builder holding the same set fields.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

public final class StatsRecordBuilder extends i {
    private int bitField0;
    private int eventType;
    private int eventCode;
    private long timestamp;
    private c payloadBytes;
    private PayloadInfo payloadInfo;
    private int retryCount;

    /**
     * Starts the object fields at c.a and the default PayloadInfo, so build() never stores null
     * for them when they were not set.
     */
    StatsRecordBuilder() {
        this.payloadBytes = c.a;
        this.payloadInfo = PayloadInfo.getDefaultInstance();
    }

    static StatsRecordBuilder create() {
        return new StatsRecordBuilder();
    }

    public final StatsRecordBuilder mergeFromStatsRecord(StatsRecord other) {
        // Merging the shared default instance is a no-op; for any other record only fields with
        // presence bits are copied, so unset fields in other never overwrite values already here.
        if (other != StatsRecord.getDefaultInstance()) {
            if (other.hasEventType()) {
                setEventType(other.getEventType());
            }
            if (other.hasEventCode()) {
                setEventCode(other.getEventCode());
            }
            if (other.hasTimestamp()) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasPayloadBytes()) {
                setPayloadBytes(other.getPayloadBytes());
            }
            if (other.hasPayloadInfo()) {
                // payloadInfo and retryCount have no setters, so their bits and values are
                // assigned directly.
                bitField0 |= 16;
                payloadInfo = other.getPayloadInfo();
            }
            if (other.hasRetryCount()) {
                bitField0 |= 32;
                retryCount = other.getRetryCount();
            }
        }
        return this;
    }

    public final StatsRecordBuilder setEventType(int eventType) {
        bitField0 |= 1;
        this.eventType = eventType;
        return this;
    }

    public final StatsRecordBuilder setEventCode(int eventCode) {
        bitField0 |= 2;
        this.eventCode = eventCode;
        return this;
    }

    public final StatsRecordBuilder setTimestamp(long timestamp) {
        bitField0 |= 4;
        this.timestamp = timestamp;
        return this;
    }

    public final StatsRecordBuilder setPayloadBytes(c payloadBytes) {
        // Null is refused before the bit is set, leaving the builder unchanged.
        if (payloadBytes == null) {
            throw new NullPointerException();
        }
        bitField0 |= 8;
        this.payloadBytes = payloadBytes;
        return this;
    }

    public final StatsRecord build() {
        StatsRecord result = new StatsRecord(this, (byte) 0);
        result.eventType = eventType;
        result.eventCode = eventCode;
        result.timestamp = timestamp;
        result.payloadBytes = payloadBytes;
        result.payloadInfo = payloadInfo;
        result.retryCount = retryCount;
        result.bitField0 = bitField0;
        return result;
    }

    @Override
    public final StatsRecordBuilder b(d input, g extensionRegistry) {
        while (true) {
            // Each tag is (field number << 3) | wire type, as in protocol buffers: 8 is field 1 as
            // a varint, 24 field 3 as a varint, 34 field 4 length-delimited, 48 field 6 as a
            // varint.
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            // A field seen twice keeps the last value read.
            case 8:
                setEventType(input.c());
                break;
            case 16:
                setEventCode(input.c());
                break;
            case 24:
                setTimestamp(input.readInt64());
                break;
            case 34:
                setPayloadBytes(input.d());
                break;
            // Tag 42 is field 5 length-delimited; its bytes go to input.b and the record gets the
            // default PayloadInfo with bit 16 set.
            case 42:
                // PayloadInfo carries no field of its own
                input.b(tag);
                bitField0 |= 16;
                payloadInfo = PayloadInfo.getDefaultInstance();
                break;
            case 48:
                bitField0 |= 32;
                retryCount = input.c();
                break;
            default:
                // Unknown tags go to input.b; a false result ends parsing and returns the builder
                // as filled so far.
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final StatsRecordBuilder c() {
        // build() always makes a new object, never the default instance, so the merge copies every
        // field whose bit is set into the fresh builder.
        return new StatsRecordBuilder().mergeFromStatsRecord(build());
    }
}
