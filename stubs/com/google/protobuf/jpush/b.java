// Stand-in for com.google.protobuf.jpush.b, the AbstractMessageLite.Builder of JPush's repackaged
// protobuf-lite runtime.
package com.google.protobuf.jpush;

public abstract class b implements l {

    // mergeFrom(CodedInputStream, ExtensionRegistryLite)
    public b a(d input, g extensionRegistry) {
        return (b) b(input, extensionRegistry);
    }

    // clone
    public abstract b d();
}
