package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

// A message with no fields: it writes nothing and its size is 0.
abstract class EmptyInfo extends h {

    @Override
    public final void a(e output) {
    }

    @Override
    public final int c() {
        return 0;
    }
}
