// Stand-in for com.google.protobuf.jpush.i, the GeneratedMessageLite.Builder of JPush's repackaged
// protobuf-lite runtime.
package com.google.protobuf.jpush;

public abstract class i extends b {

    public i() {
    }

    // clone
    public abstract i c();

    @Override
    public b d() {
        return c();
    }
}
