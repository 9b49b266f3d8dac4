/*
 * Collects id, value, extra and status for a ResponseItem, through setters or by parsing wire
 * input in b. Presence bits are 1, 2, 4 and 8 in field order, the same bits ResponseItem tests
 * when writing, so a field counts as present only if its setter ran.
 */
package cn.jpush.proto.message;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a ResponseItem.
public final class ResponseItemBuilder extends i {
    /**
     * Example: setId(7) then setStatus(0) leaves 1 | 8 = 9, and only those two fields are written
     * later.
     */
    private int bitField0;
    private long id = 0L;
    private c value = c.a;
    private c extra = c.a;
    private int status = 0;

    public static ResponseItemBuilder create() {
        return new ResponseItemBuilder();
    }

    public final ResponseItemBuilder setId(long id) {
        bitField0 |= 1;
        this.id = id;
        return this;
    }

    public final ResponseItemBuilder setValue(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.value = value;
        return this;
    }

    public final ResponseItemBuilder setExtra(c extra) {
        if (extra == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.extra = extra;
        return this;
    }

    public final ResponseItemBuilder setStatus(int status) {
        bitField0 |= 8;
        this.status = status;
        return this;
    }

    public final ResponseItem build() {
        return new ResponseItem(bitField0, id, value, extra, status);
    }

    @Override
    public final ResponseItemBuilder b(d input, g extensionRegistry) {
        // Tag 8 is field 1, read with readInt64; 18 and 26 are fields 2 and 3, length-delimited;
        // 32 is field 4 as a varint, read with input.c. Tag 0, or an unknown tag that input.b
        // refuses, ends the loop.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 8:
                setId(input.readInt64());
                break;
            case 18:
                setValue(input.d());
                break;
            case 26:
                setExtra(input.d());
                break;
            case 32:
                setStatus(input.c());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final ResponseItemBuilder c() {
        // Copies the mask and every value; the c values are shared references.
        ResponseItemBuilder copy = new ResponseItemBuilder();
        copy.bitField0 = bitField0;
        copy.id = id;
        copy.value = value;
        copy.extra = extra;
        copy.status = status;
        return copy;
    }
}
