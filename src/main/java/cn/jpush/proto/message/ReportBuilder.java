/*
 * Holds one c-typed text field for a PolicyInfo, set through setText or parsed from wire input,
 * with bit 1 marking that it was set. buildChecked gives the same result as build.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.PolicyInfo;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

// Builds and parses a PolicyInfo.
public final class ReportBuilder extends i {
    private int bitField0;
    /**
     * Starts at c.a with its bit clear; setText refuses null.
     */
    private c text = c.a;

    public static ReportBuilder create() {
        return new ReportBuilder();
    }

    public final ReportBuilder setText(c text) {
        if (text == null) {
            throw new NullPointerException();
        }
        bitField0 |= 1;
        this.text = text;
        return this;
    }

    public final PolicyInfo build() {
        return new PolicyInfo(bitField0, text);
    }

    // there are no required fields, so a built PolicyInfo is always initialized
    public final PolicyInfo buildChecked() {
        return build();
    }

    @Override
    public final ReportBuilder b(d input, g extensionRegistry) {
        // Tag 10 is field 1, length-delimited, read with input.d, and any later occurrence
        // overwrites it. Tag 0, or an unknown tag that input.b does not accept, ends the parse
        // with the text read so far.
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 10:
                setText(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final ReportBuilder c() {
        // The copy shares the same text reference and mask.
        ReportBuilder copy = new ReportBuilder();
        copy.bitField0 = bitField0;
        copy.text = text;
        return copy;
    }
}
