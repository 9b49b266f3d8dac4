/*
 * Holds a list of ResponseItem entries as field 1 and writes them through e: a(e) emits each item
 * under field number 1 in list order, and c() adds up e.b(1, item) over the same items. c() keeps
 * its total in memoizedSerializedSize after the first call. An empty list writes nothing and gives
 * a total of 0.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.RawInfoBuilder;
import cn.jpush.proto.message.ResponseItem;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

// Response of packet type 14: a list of items: items = 1.
public final class RawInfo extends h {

    private static final RawInfo DEFAULT_INSTANCE = new RawInfo(Collections.<ResponseItem>emptyList());
    private final List<ResponseItem> items;
    /**
     * -1 marks the total as not yet computed; a computed total is a sum of results and is kept for
     * later calls.
     */
    private int memoizedSerializedSize = -1;

    public RawInfo(List<ResponseItem> items) {
        this.items = items;
    }

    public static RawInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RawInfoBuilder newBuilder() {
        return RawInfoBuilder.create();
    }

    public final List<ResponseItem> getItemsList() {
        return items;
    }

    @Override
    public final void a(e output) throws IOException {
        for (ResponseItem item : items) {
            output.a(1, item);
        }
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (ResponseItem item : items) {
            size += e.b(1, item);
        }
        memoizedSerializedSize = size;
        return size;
    }
}
