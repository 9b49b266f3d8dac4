/*
 * Carries up to four fields, each with a presence bit in bitField0: bit 1 key, 2 value, 4
 * sdkVersion, 8 extra. a(e) writes only the fields whose bits are set, in field-number order 1 to
 * 4, and c() sums the e.b or e.c terms for the same fields and keeps the result. The has methods
 * read those bits, while the get methods return the stored value whether or not its bit is set.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

// Login request (packet type 1): key (account) = 1, value (password) = 2, sdkVersion (client type) = 3,
// extra (token) = 4.
public final class SdkInfo extends h {

    private static final SdkInfo DEFAULT_INSTANCE = new SdkInfo();
    /**
     * Package-visible, like the field values, so code in this package can fill an instance
     * directly; a field counts as present only when its bit is set here.
     */
    int bitField0;
    c key;
    c value;
    int sdkVersion;
    c extra;
    private int memoizedSerializedSize = -1;

    private SdkInfo() {
        this.key = c.a;
        this.value = c.a;
        this.sdkVersion = 0;
        this.extra = c.a;
    }

    /**
     * Unlike the private constructor, this one leaves key, value and extra null and bitField0 0,
     * so they must be assigned before a or c runs with their bits set.
     */
    SdkInfo(SdkInfoBuilder builder, byte unused) {
        super((byte) 0);
    }

    public static SdkInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SdkInfoBuilder newBuilder() {
        return SdkInfoBuilder.create();
    }

    public final boolean hasKey() {
        return (bitField0 & 1) == 1;
    }

    public final c getKey() {
        return key;
    }

    public final boolean hasValue() {
        return (bitField0 & 2) == 2;
    }

    public final c getValue() {
        return value;
    }

    public final boolean hasSdkVersion() {
        return (bitField0 & 4) == 4;
    }

    public final int getSdkVersion() {
        return sdkVersion;
    }

    public final boolean hasExtra() {
        return (bitField0 & 8) == 8;
    }

    public final c getExtra() {
        return extra;
    }

    // there are no required fields
    public final boolean isValid() {
        return true;
    }

    @Override
    public final void a(e output) throws IOException {
        // Example: bitField0 = 5 (bits 1 and 4) writes key as field 1 and sdkVersion as field 3,
        // skipping value and extra.
        if ((bitField0 & 1) == 1) {
            output.a(1, key);
        }
        if ((bitField0 & 2) == 2) {
            output.a(2, value);
        }
        if ((bitField0 & 4) == 4) {
            output.a(3, sdkVersion);
        }
        if ((bitField0 & 8) == 8) {
            output.a(4, extra);
        }
    }

    @Override
    public final int c() {
        // -1 means not yet computed; a kept total is returned without looking at the fields again.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 1) == 1) {
            size += e.b(1, key);
        }
        if ((bitField0 & 2) == 2) {
            size += e.b(2, value);
        }
        if ((bitField0 & 4) == 4) {
            size += e.c(3, sdkVersion);
        }
        if ((bitField0 & 8) == 8) {
            size += e.b(4, extra);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
