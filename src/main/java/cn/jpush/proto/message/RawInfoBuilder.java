/*
 * Gathers a list of ResponseItem entries for a RawInfo, appended one at a time by addItem or
 * parsed from wire input, where each field-1 entry becomes one item. There is no presence mask,
 * since the list itself shows what was added.
 */
package cn.jpush.proto.message;

import cn.jpush.protocol.RawInfo;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Builds and parses a RawInfo.
public final class RawInfoBuilder extends i {
    /**
     * Keeps insertion order and duplicates; addItem refuses null entries.
     */
    private List<ResponseItem> items = new ArrayList<ResponseItem>();

    public static RawInfoBuilder create() {
        return new RawInfoBuilder();
    }

    public final RawInfoBuilder addItem(ResponseItem item) {
        if (item == null) {
            throw new NullPointerException();
        }
        this.items.add(item);
        return this;
    }

    public final RawInfo build() {
        // Snapshot: later addItem calls on this builder do not change a RawInfo already built, and
        // the list handed over cannot be modified.
        return new RawInfo(Collections.unmodifiableList(new ArrayList<ResponseItem>(items)));
    }

    @Override
    public final RawInfoBuilder b(d input, g extensionRegistry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            case 10: {
                // Every occurrence of tag 10 appends, so three encoded entries yield a list of
                // three, in wire order.
                ResponseItemBuilder builder = ResponseItem.newBuilder();
                input.readMessage(builder, extensionRegistry);
                addItem(builder.build());
                break;
            }
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final RawInfoBuilder c() {
        RawInfoBuilder copy = new RawInfoBuilder();
        // The list is new, so adding to the copy leaves this builder's list alone, but the
        // ResponseItem objects are shared.
        copy.items.addAll(items);
        return copy;
    }
}
