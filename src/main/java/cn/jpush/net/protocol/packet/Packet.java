package cn.jpush.net.protocol.packet;

// A packet of the push connection: its frame header and what follows it.
public abstract class Packet {

    private final PacketHeader header;

    protected Packet(PacketHeader header) {
        this.header = header;
    }

    public PacketHeader getHeader() {
        return header;
    }
}
