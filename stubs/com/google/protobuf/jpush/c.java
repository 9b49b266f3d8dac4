// Stand-in for com.google.protobuf.jpush.c, the ByteString of the protobuf-lite runtime that JPush
// repackages and obfuscates. It wraps the served protobuf-java 2.5.0 ByteString, which does the work.
package com.google.protobuf.jpush;

public class c {

    // ByteString.EMPTY
    public static final c a = new c(com.google.protobuf.ByteString.EMPTY);

    final com.google.protobuf.ByteString bytes;

    c(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public final String toStringUtf8() {
        return bytes.toStringUtf8();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof c && bytes.equals(((c) other).bytes);
    }

    @Override
    public final int hashCode() {
        return bytes.hashCode();
    }
}
