// Stand-in for com.google.protobuf.jpush.d, the CodedInputStream of JPush's repackaged protobuf-lite
// runtime. The reading is done by the served protobuf-java 2.5.0 CodedInputStream; its IOException
// (an InvalidProtocolBufferException for malformed input) comes out unchecked, as the callers declare none.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class d {

    private final CodedInputStream input;

    public d(byte[] data) {
        this.input = CodedInputStream.newInstance(data);
    }

    // readTag: 0 at the end of the input
    public final int a() {
        return unchecked(input::readTag);
    }

    // skipField: false on an end-group tag
    public final boolean b(int tag) {
        return unchecked(() -> input.skipField(tag));
    }

    // readInt32
    public final int c() {
        return unchecked(input::readInt32);
    }

    // readBytes
    public final c d() {
        return unchecked(() -> new c(input.readBytes()));
    }

    public final long readInt64() {
        return unchecked(input::readInt64);
    }

    // reads a length-delimited embedded message into the builder
    public final void readMessage(l builder, g extensionRegistry) {
        unchecked(() -> {
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            builder.b(this, extensionRegistry);
            input.checkLastTagWas(0);
            input.popLimit(oldLimit);
            return null;
        });
    }

    // the whole input was read up to its end
    public final void checkAtEnd() {
        unchecked(() -> {
            input.checkLastTagWas(0);
            return null;
        });
    }

    private interface Read<T> {
        T run() throws IOException;
    }

    private static <T> T unchecked(Read<T> read) {
        try {
            return read.run();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
