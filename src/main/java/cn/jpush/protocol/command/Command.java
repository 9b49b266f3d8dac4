package cn.jpush.protocol.command;

// A request to the push server. Its @Expose fields are filled from JSON (gson); buildPacket turns it
// into the packet of its type.
public abstract class Command {

    abstract ProtocolPacket buildPacket(long time, String body);
}
