/*
 * Builds a ProtocolMessage from a StatsRecord and a PushPayload, either set directly or parsed
 * from wire input in b, where each nested message is read into its own builder and then set whole.
 * Presence bits are 1 for statsRecord and 2 for pushPayload. Both setters throw
 * NullPointerException on null, and build hands the mask and both references to the
 * ProtocolMessage constructor.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.PushPayload;
import cn.jpush.protocol.PushPayloadBuilder;
import cn.jpush.protocol.StatsRecord;
import cn.jpush.protocol.StatsRecordBuilder;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a ProtocolMessage.
public final class ProtocolMessageBuilder extends i {
    private int bitField0;
    /**
     * Unset fields keep the default instances, so the getters on a message built here do not
     * return null.
     */
    private StatsRecord statsRecord = StatsRecord.getDefaultInstance();
    private PushPayload pushPayload = PushPayload.getDefaultInstance();

    public static ProtocolMessageBuilder create() {
        return new ProtocolMessageBuilder();
    }

    public final ProtocolMessageBuilder setStatsRecord(StatsRecord statsRecord) {
        if (statsRecord == null) {
            throw new NullPointerException();
        }
        bitField0 |= 1;
        this.statsRecord = statsRecord;
        return this;
    }

    public final ProtocolMessageBuilder setPushPayload(PushPayload pushPayload) {
        if (pushPayload == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.pushPayload = pushPayload;
        return this;
    }

    public final ProtocolMessage build() {
        return new ProtocolMessage(bitField0, statsRecord, pushPayload);
    }

    @Override
    public final ProtocolMessageBuilder b(d input, g extensionRegistry) {
        // Tags 10 and 18 are fields 1 and 2, both length-delimited, so each is parsed as a nested
        // message. Tag 0, or an unknown tag refused by input.b, ends the loop. A second occurrence
        // of either field replaces the first instead of merging into it.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 10: {
                StatsRecordBuilder builder = StatsRecord.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setStatsRecord(builder.build());
                break;
            }
            case 18: {
                PushPayloadBuilder builder = PushPayload.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setPushPayload(builder.build());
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
    public final ProtocolMessageBuilder c() {
        // Shallow copy that keeps the same mask and shares the nested messages.
        ProtocolMessageBuilder copy = new ProtocolMessageBuilder();
        copy.bitField0 = bitField0;
        copy.statsRecord = statsRecord;
        copy.pushPayload = pushPayload;
        return copy;
    }
}
