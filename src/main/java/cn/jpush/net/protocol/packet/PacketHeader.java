package cn.jpush.net.protocol.packet;

// Frame header of a packet: the id that pairs a response with its request.
public final class PacketHeader {

    private final long id;

    public PacketHeader(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
