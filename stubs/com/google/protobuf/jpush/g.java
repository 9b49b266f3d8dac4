// Stand-in for com.google.protobuf.jpush.g, the ExtensionRegistryLite of JPush's repackaged protobuf-lite
// runtime. JPush's messages have no extensions, so it carries nothing.
package com.google.protobuf.jpush;

public final class g {
}
