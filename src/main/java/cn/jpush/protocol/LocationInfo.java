/*
 * Immutable message with a long msgId, an int channel and three c fields (title, content, extra),
 * which map to fields 1 to 5 and bits 1, 2, 4, 8 and 16 of bitField0. It is created directly or
 * through the CustomMessageBuilder from newBuilder. a() writes only the flagged fields in field
 * order, and c() sums one size term per flagged field, storing the total on first use.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.CustomMessageBuilder;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Custom message (packet type 5): msgId = 1, channel = 2, title = 3, content = 4, extra = 5.
public final class LocationInfo extends h {

    /**
     * The default has no bits set: a() emits nothing and c() returns 0. PushPayloadBuilder starts
     * its locationInfo slot here.
     */
    private static final LocationInfo DEFAULT_INSTANCE = new LocationInfo(0, 0L, 0, c.a, c.a, c.a);
    // one presence bit per field
    private final int bitField0;
    private final long msgId;
    /**
     * Unlike msgId, channel is an int, so c() measures it with e.c rather than e.b.
     */
    private final int channel;
    private final c title;
    private final c content;
    private final c extra;
    private int memoizedSerializedSize = -1;

    public LocationInfo(int bitField0, long msgId, int channel, c title, c content, c extra) {
        this.bitField0 = bitField0;
        this.msgId = msgId;
        this.channel = channel;
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    public static LocationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CustomMessageBuilder newBuilder() {
        return CustomMessageBuilder.create();
    }

    public final long getMsgId() {
        return msgId;
    }

    public final int getChannel() {
        return channel;
    }

    public final c getTitle() {
        return title;
    }

    public final c getContent() {
        return content;
    }

    public final c getExtra() {
        return extra;
    }

    @Override
    public final void a(e output) throws IOException {
        // For example, bitField0 21 (binary 10101 = 16+4+1) writes msgId, title and extra, and
        // skips channel and content.
        if ((bitField0 & 1) == 1) {
            output.a(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, channel);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, title);
        }
        if ((bitField0 & 8) == 8) {
            output.a(4, content);
        }
        if ((bitField0 & 16) == 16) {
            output.a(5, extra);
        }
    }

    @Override
    public final int c() {
        // The stored total is reused on every later call. This holds only because every field is
        // final and fixed at construction.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, msgId);
        }
        if ((bitField0 & 2) == 2) {
            // Only this field uses e.c. If channel's type changes, change this call along with the
            // write in a().
            size += e.c(2, channel);
        }
        if ((bitField0 & 4) == 4) {
            size += e.b(3, title);
        }
        if ((bitField0 & 8) == 8) {
            size += e.b(4, content);
        }
        if ((bitField0 & 16) == 16) {
            size += e.b(5, extra);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
