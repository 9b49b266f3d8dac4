// Stand-in for com.google.protobuf.jpush.e, the CodedOutputStream of JPush's repackaged protobuf-lite
// runtime. The writing and size computing are done by the served protobuf-java 2.5.0 CodedOutputStream.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

public final class e {

    private final CodedOutputStream output;

    e(CodedOutputStream output) {
        this.output = output;
    }

    // writeMessage
    public final void a(int field, h message) throws IOException {
        output.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        output.writeRawVarint32(message.c());
        message.a(this);
    }

    // writeInt32
    public final void a(int field, int value) throws IOException {
        output.writeInt32(field, value);
    }

    // writeInt64
    public final void a(int field, long value) throws IOException {
        output.writeInt64(field, value);
    }

    // writeBytes
    public final void a(int field, c value) throws IOException {
        output.writeBytes(field, value.bytes);
    }

    // computeMessageSize
    public static int b(int field, h message) {
        int size = message.c();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeRawVarint32Size(size) + size;
    }

    // computeInt32Size
    public static int c(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    // computeInt64Size
    public static int b(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    // computeBytesSize
    public static int b(int field, c value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }
}
