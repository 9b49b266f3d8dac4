package cn.jpush.net.protocol.packet;

import cn.jpush.protocol.command.ProtocolPacket;

// What ResponseDispatcher hands to the Handler (Message.obj): the response id and its packet.
public final class ResponseResult {

    private final long id;
    private final ProtocolPacket packet;

    public ResponseResult(long id, ProtocolPacket packet) {
        this.id = id;
        this.packet = packet;
    }

    public long getId() {
        return id;
    }

    public ProtocolPacket getPacket() {
        return packet;
    }
}
