/*
 * Holds channel, status, title and content as fields 1 to 4, with values and a bit mask fixed at
 * construction. a(e) writes each field whose bit is set (1 channel, 2 status, 4 title, 8 content),
 * and c() sums e.c terms for the int fields and e.b terms for the byte fields, keeping the total
 * after the first call. Since the fields are final, the kept total stays valid.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.NotificationBuilder;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Notification (packet type 8): channel = 1, status = 2, title = 3, content = 4.
public final class UserInfo extends h {

    /**
     * bitField0 0 means this instance writes no fields and c() returns 0.
     */
    private static final UserInfo DEFAULT_INSTANCE = new UserInfo(0, 0, 0, c.a, c.a);
    // one presence bit per field
    private final int bitField0;
    private final int channel;
    private final int status;
    private final c title;
    private final c content;
    private int memoizedSerializedSize = -1;

    public UserInfo(int bitField0, int channel, int status, c title, c content) {
        this.bitField0 = bitField0;
        this.channel = channel;
        this.status = status;
        this.title = title;
        this.content = content;
    }

    public static UserInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationBuilder newBuilder() {
        return NotificationBuilder.create();
    }

    public final int getChannel() {
        return channel;
    }

    public final int getStatus() {
        return status;
    }

    public final c getTitle() {
        return title;
    }

    public final c getContent() {
        return content;
    }

    @Override
    public final void a(e output) throws IOException {
        // Example: bitField0 = 12 (bits 4 and 8) writes only title as field 3 and content as field
        // 4, even though channel and status hold values.
        if ((bitField0 & 1) == 1) {
            output.a(1, channel);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, status);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, title);
        }
        if ((bitField0 & 8) == 8) {
            output.a(4, content);
        }
    }

    @Override
    public final int c() {
        // -1 means not yet computed; later calls return the kept total.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.c(1, channel);
        }
        if ((bitField0 & 2) == 2) {
            size += e.c(2, status);
        }
        if ((bitField0 & 4) == 4) {
            size += e.b(3, title);
        }
        if ((bitField0 & 8) == 8) {
            size += e.b(4, content);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
