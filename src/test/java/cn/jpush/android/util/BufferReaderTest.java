package cn.jpush.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.jpush.b.a.a.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class BufferReaderTest {

    @Test
    public void readsTheValueThenMarksThePacketOnAShortBuffer() {
        h packet = new h();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {0, 0, 1, 2, 7});

        assertEquals(258, BufferReader.readInt(buffer, packet));
        assertEquals(0, packet.g);
        assertEquals(-1, BufferReader.readShort(buffer, packet));
        assertEquals(10000, packet.g);
        assertEquals(Byte.valueOf((byte) 7), BufferReader.readByte(buffer, packet));
        assertEquals(0L, BufferReader.readLong(buffer, packet));
        assertNull(BufferReader.readBytes(buffer, new byte[1], null));
    }
}
