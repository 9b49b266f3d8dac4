// Stand-in for com.google.protobuf.jpush.m, the UninitializedMessageException of JPush's repackaged
// protobuf-lite runtime: the served protobuf-java 2.5.0 exception with no missing field named.
package com.google.protobuf.jpush;

import java.util.Collections;

public final class m extends com.google.protobuf.UninitializedMessageException {

    public m() {
        super(Collections.<String>emptyList());
    }
}
