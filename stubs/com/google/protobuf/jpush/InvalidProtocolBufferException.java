// Stand-in for com.google.protobuf.jpush.InvalidProtocolBufferException, JPush's repackaged copy of
// protobuf's exception for malformed input: the served protobuf-java 2.5.0 exception under this name.
package com.google.protobuf.jpush;

public final class InvalidProtocolBufferException extends com.google.protobuf.InvalidProtocolBufferException {

    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
