/*
 * Collects channel, status, title and content for a UserInfo, either through setters or by parsing
 * wire input in b. Each setter sets its presence bit (1, 2, 4, 8 in that order) before storing,
 * and build forwards the mask with the values. There is no msgId here; channel is field 1.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.UserInfo;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a UserInfo.
public final class NotificationBuilder extends i {
    /**
     * setChannel(0) still sets bit 1, so an explicit zero is told apart from an untouched default.
     */
    private int bitField0;
    private int channel = 0;
    private int status = 0;
    private c title = c.a;
    private c content = c.a;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public final NotificationBuilder setChannel(int channel) {
        bitField0 |= 1;
        this.channel = channel;
        return this;
    }

    public final NotificationBuilder setStatus(int status) {
        bitField0 |= 2;
        this.status = status;
        return this;
    }

    public final NotificationBuilder setTitle(c title) {
        if (title == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.title = title;
        return this;
    }

    public final NotificationBuilder setContent(c content) {
        if (content == null) {
            throw new NullPointerException();
        }
        bitField0 |= 8;
        this.content = content;
        return this;
    }

    public final UserInfo build() {
        return new UserInfo(bitField0, channel, status, title, content);
    }

    @Override
    public final NotificationBuilder b(d input, g extensionRegistry) {
        // Tag 8 is field 1 (channel) and 16 is field 2 (status), both varints read with input.c;
        // 26 and 34 are fields 3 and 4, length-delimited. Tag 0, or an unknown tag that input.b
        // rejects, ends the parse, and a repeated field keeps the last value.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setChannel(input.c());
                break;
            case 16:
                setStatus(input.c());
                break;
            case 26:
                setTitle(input.d());
                break;
            case 34:
                setContent(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final NotificationBuilder c() {
        // Copies the mask and the values; the c values are shared, not duplicated.
        NotificationBuilder copy = new NotificationBuilder();
        copy.bitField0 = bitField0;
        copy.channel = channel;
        copy.status = status;
        copy.title = title;
        copy.content = content;
        return copy;
    }
}
