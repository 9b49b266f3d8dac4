package cn.jpush.protocol.command;

import cn.jpush.protocol.SdkInfo;
import com.google.gson.Gson;

// Example of the library's use: a login command (as JSON) becomes a packet, the packet becomes bytes,
// the bytes are parsed back into a packet whose fields are printed.
public final class LoginExample {

    public static void main(String[] args) throws Exception {
        LoginCommand command = new Gson().fromJson(
                "{\"account\":\"demo\",\"password\":\"secret\",\"clientType\":3,\"token\":\"token-1\"}", LoginCommand.class);
        ProtocolPacket packet = command.buildPacket(System.currentTimeMillis(), "login");

        byte[] bytes = packet.toProtobuf().toByteArray();
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        System.out.println("encoded " + bytes.length + " bytes: " + hex);

        ProtocolPacket parsed = new ProtocolPacket(bytes);
        SdkInfo login = (SdkInfo) parsed.payload;
        System.out.println("type " + parsed.getType() + ", version " + parsed.version
                + ", timestamp " + parsed.timestamp + ", body " + parsed.body);
        System.out.println("account " + login.getKey().toStringUtf8() + ", password " + login.getValue().toStringUtf8()
                + ", client type " + login.getSdkVersion() + ", token " + login.getExtra().toStringUtf8());
    }
}
