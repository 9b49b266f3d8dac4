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
        try {
            return input.readTag();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // skipField: false on an end-group tag
    public final boolean b(int tag) {
        try {
            return input.skipField(tag);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // readInt32
    public final int c() {
        try {
            return input.readInt32();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // readBytes
    public final c d() {
        try {
            return new c(input.readBytes());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public final long readInt64() {
        try {
            return input.readInt64();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // reads a length-delimited embedded message into the builder
    public final void readMessage(l builder, g extensionRegistry) {
        try {
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            builder.b(this, extensionRegistry);
            input.checkLastTagWas(0);
            input.popLimit(oldLimit);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // the whole input was read up to its end
    public final void checkAtEnd() {
        try {
            input.checkLastTagWas(0);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
