// Stand-in for com.google.protobuf.jpush.l, the MessageLite.Builder interface of JPush's repackaged
// protobuf-lite runtime.
package com.google.protobuf.jpush;

public interface l {

    // mergeFrom(CodedInputStream, ExtensionRegistryLite)
    l b(d input, g extensionRegistry);
}
