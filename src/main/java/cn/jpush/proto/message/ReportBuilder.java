package cn.jpush.proto.message;

import cn.jpush.protocol.PolicyInfo;
import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

// Builds and parses a PolicyInfo.
public final class ReportBuilder extends i {
    private int bitField0;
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

    private ReportBuilder parsePartialFrom(d input, g extensionRegistry) {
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

    private ReportBuilder copyBuilder() {
        ReportBuilder copy = new ReportBuilder();
        copy.bitField0 = bitField0;
        copy.text = text;
        return copy;
    }

    @Override
    public final b a(d input, g extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public final l b(d input, g extensionRegistry) {
        return parsePartialFrom(input, extensionRegistry);
    }

    @Override
    public final i c() {
        return copyBuilder();
    }

    @Override
    public final b d() {
        return copyBuilder();
    }
}
