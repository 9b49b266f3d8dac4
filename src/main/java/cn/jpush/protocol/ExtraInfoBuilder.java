/*
 * Mutable builder for ExtraInfo that records which fields were set in its own bitField0 and hands
 * that mask to the ExtraInfo constructor in build(). b() fills the builder from input by switching
 * on tag values until it reads 0 or input.b returns false. c() returns an independent builder
 * carrying the same state.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a ExtraInfo.
public final class ExtraInfoBuilder extends i {
    /**
     * Each setter ORs in its field's bit, so a bit stays set once any setter for that field has
     * run, even if the same value is set again.
     */
    private int bitField0;
    private int code = 0;
    private c extra = c.a;
    private c tag = c.a;
    private c key = c.a;

    public static ExtraInfoBuilder create() {
        return new ExtraInfoBuilder();
    }

    public final ExtraInfoBuilder setCode(int code) {
        bitField0 |= 1;
        this.code = code;
        return this;
    }

    public final ExtraInfoBuilder setExtra(c extra) {
        // A null argument throws before the bit is set, so the builder is left unchanged.
        if (extra == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.extra = extra;
        return this;
    }

    public final ExtraInfoBuilder setTag(c tag) {
        if (tag == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.tag = tag;
        return this;
    }

    public final ExtraInfoBuilder setKey(c key) {
        if (key == null) {
            throw new NullPointerException();
        }
        bitField0 |= 8;
        this.key = key;
        return this;
    }

    public final ExtraInfo build() {
        return new ExtraInfo(bitField0, code, extra, tag, key);
    }

    @Override
    public final ExtraInfoBuilder b(d input, g extensionRegistry) {
        while (true) {
            // Each tag is the field number shifted left by three, ORed with a wire type. For
            // example, 8 = 1<<3|0 is code, and 18 = 2<<3|2, 26 and 34 are extra, tag and key. A
            // repeated tag overwrites the earlier value.
            int tag = input.a();
            switch (tag) {
            // A tag value of 0 ends parsing and returns the builder with whatever has been set so
            // far.
            case 0:
                return this;
            case 8:
                setCode(input.c());
                break;
            case 18:
                setExtra(input.d());
                break;
            case 26:
                setTag(input.d());
                break;
            case 34:
                setKey(input.d());
                break;
            default:
                // Any other tag goes to input.b. A false result stops parsing; otherwise the loop
                // reads the next tag.
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final ExtraInfoBuilder c() {
        // The copy shares the c values by reference and duplicates only the builder's own fields,
        // so later setters on either builder do not affect the other.
        ExtraInfoBuilder copy = new ExtraInfoBuilder();
        copy.bitField0 = bitField0;
        copy.code = code;
        copy.extra = extra;
        copy.tag = tag;
        copy.key = key;
        return copy;
    }
}
