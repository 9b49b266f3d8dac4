package cn.jpush.net.protocol.packet;

import cn.jpush.protocol.command.ProtocolPacket;

// A packet received from the server: the header and the protocol packet parsed from its body.
public final class ResponsePacket extends Packet {

    private final ProtocolPacket packet;

    public ResponsePacket(PacketHeader header, ProtocolPacket packet) {
        super(header);
        this.packet = packet;
    }

    public ProtocolPacket getPacket() {
        return packet;
    }
}
