// Stand-in for com.google.protobuf.jpush.h, the GeneratedMessageLite of JPush's repackaged protobuf-lite
// runtime: a message writes itself (a) and knows its size (c); toByteArray encodes it through the
// served protobuf-java 2.5.0 CodedOutputStream.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

public abstract class h {

    protected h() {
    }

    // GeneratedMessageLite(Builder)
    protected h(byte unused) {
    }

    // writeTo
    public abstract void a(e output) throws IOException;

    // getSerializedSize
    public abstract int c();

    public final byte[] toByteArray() {
        byte[] result = new byte[c()];
        CodedOutputStream output = CodedOutputStream.newInstance(result);
        try {
            a(new e(output));
            output.checkNoSpaceLeft();
        } catch (IOException ex) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", ex);
        }
        return result;
    }
}
