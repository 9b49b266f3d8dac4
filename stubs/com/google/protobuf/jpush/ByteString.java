// Stand-in for com.google.protobuf.jpush.ByteString, the plain name under which JPush's commands reach
// the repackaged ByteString (obfuscated as c). Hands on to the served protobuf-java 2.5.0 ByteString.
package com.google.protobuf.jpush;

public final class ByteString extends c {

    private ByteString(com.google.protobuf.ByteString bytes) {
        super(bytes);
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
    }
}
