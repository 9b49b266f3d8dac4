/*
 * Each command class is filled from a JSON literal with Gson, turned into a packet, encoded to
 * protobuf bytes and parsed back through the byte-array constructor of ProtocolPacket, so the
 * checks cover the wire format rather than the in-memory object. The shared roundTrip step asserts
 * the header fields every command shares and returns the parsed packet. Each test then casts that
 * packet's payload to the message type its command maps to and checks it field by field. Two
 * further tests cover a command with no fields set and bytes that cannot be parsed.
 */
package cn.jpush.protocol.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.jpush.protocol.AppInfo;
import cn.jpush.protocol.ClientInfo;
import cn.jpush.protocol.DeviceInfo;
import cn.jpush.protocol.LocationInfo;
import cn.jpush.protocol.NetworkInfo;
import cn.jpush.protocol.PolicyInfo;
import cn.jpush.protocol.PushInfo;
import cn.jpush.protocol.SdkInfo;
import cn.jpush.protocol.TimeInfo;
import cn.jpush.protocol.UserInfo;
import com.google.gson.Gson;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

import org.junit.Test;

// Each command, built from JSON as its @Expose fields are meant to be, gives a packet that encodes to
// bytes and parses back to the same type, body and payload fields.
public class CommandPacketTest {

    /**
     * The timestamp is fixed, and the caller's packetType serves both as the expected type and as
     * part of the body, so a body or type from the wrong command fails the header checks.
     */
    private static ProtocolPacket roundTrip(Class<? extends Command> type, String json, int packetType) throws Exception {
        // Gson's fromJson reads leniently, so the unquoted keys and single-quoted strings in the
        // tests' JSON are accepted and set the command's fields of the same name.
        ProtocolPacket sent = new Gson().fromJson(json, type).buildPacket(1500000000000L, "body " + packetType);
        // Parsing from the raw bytes is what proves the packet survives serialization; reading
        // fields off sent would only check the builder.
        ProtocolPacket received = new ProtocolPacket(sent.toProtobuf().toByteArray());
        assertEquals(packetType, received.getType());
        // Every command here is expected to produce version 1, whatever its fields.
        assertEquals(1, received.version);
        assertEquals(1500000000000L, received.timestamp);
        assertEquals("body " + packetType, received.body);
        return received;
    }

    @Test
    public void login() throws Exception {
        // Login maps account, password, clientType and token onto the key, value, sdkVersion and
        // extra of SdkInfo.
        SdkInfo login = (SdkInfo) roundTrip(LoginCommand.class,
                "{account:'user',password:'secret',clientType:3,token:'tok'}", 1).payload;
        assertEquals("user", login.getKey().toStringUtf8());
        assertEquals("secret", login.getValue().toStringUtf8());
        assertEquals(3, login.getSdkVersion());
        assertEquals("tok", login.getExtra().toStringUtf8());
    }

    @Test
    public void register() throws Exception {
        PushInfo register = (PushInfo) roundTrip(RegisterCommand.class, "{registrationId:'reg-1'}", 2).payload;
        assertEquals("reg-1", register.getKey().toStringUtf8());
    }

    @Test
    public void tag() throws Exception {
        DeviceInfo tag = (DeviceInfo) roundTrip(TagCommand.class, "{msgId:11,alias:'vip'}", 3).payload;
        assertEquals(11, tag.getMsgId());
        // The alias sits one level down, as the value of a nested message.
        assertEquals("vip", tag.getAlias().getValue().toStringUtf8());
    }

    @Test
    public void alias() throws Exception {
        TimeInfo alias = (TimeInfo) roundTrip(AliasCommand.class, "{msgId:12,alias:'me'}", 4).payload;
        assertEquals(12, alias.getMsgId());
        assertEquals("me", alias.getAlias().getValue().toStringUtf8());
    }

    @Test
    public void customMessage() throws Exception {
        LocationInfo message = (LocationInfo) roundTrip(CustomMessageCommand.class,
                "{msgId:13,title:'t',content:'c',channel:2,extra:'x'}", 5).payload;
        assertEquals(13, message.getMsgId());
        assertEquals(2, message.getChannel());
        assertEquals("t", message.getTitle().toStringUtf8());
        assertEquals("c", message.getContent().toStringUtf8());
        assertEquals("x", message.getExtra().toStringUtf8());
    }

    @Test
    public void receipt() throws Exception {
        // A negative id must come back unchanged, so the field keeps its sign through encoding.
        NetworkInfo receipt = (NetworkInfo) roundTrip(ReceiptCommand.class, "{msgId:-14}", 6).payload;
        assertEquals(-14, receipt.getMsgId());
    }

    @Test
    public void unsubscribe() throws Exception {
        AppInfo unsubscribe = (AppInfo) roundTrip(UnsubscribeCommand.class, "{msgId:15,topic:'news',tag:'sport'}", 7).payload;
        assertEquals(15, unsubscribe.getMsgId());
        assertEquals("news", unsubscribe.getTopic().toStringUtf8());
        assertEquals("sport", unsubscribe.getTag().toStringUtf8());
    }

    @Test
    public void notification() throws Exception {
        // Non-ASCII title and content check that text is written as UTF-8 bytes and decoded back
        // intact, and status -1 checks that a negative value survives.
        UserInfo notification = (UserInfo) roundTrip(NotificationCommand.class,
                "{title:'标题',content:'内容',channel:1,status:-1}", 8).payload;
        assertEquals(1, notification.getChannel());
        assertEquals(-1, notification.getStatus());
        assertEquals("标题", notification.getTitle().toStringUtf8());
        assertEquals("内容", notification.getContent().toStringUtf8());
    }

    @Test
    public void subscribe() throws Exception {
        ClientInfo subscribe = (ClientInfo) roundTrip(SubscribeCommand.class, "{msgId:16,topic:'news',description:'d'}", 12).payload;
        assertEquals(16, subscribe.getMsgId());
        assertEquals("news", subscribe.getTopic().toStringUtf8());
        assertEquals("d", subscribe.getDescription().toStringUtf8());
    }

    @Test
    public void report() throws Exception {
        PolicyInfo report = (PolicyInfo) roundTrip(ReportCommand.class, "{text:'crash'}", 23).payload;
        assertEquals("crash", report.getText().toStringUtf8());
    }

    @Test
    public void absentFieldsStayAtTheirDefaults() throws Exception {
        // A LoginCommand with no fields set and a body of only spaces: unset string fields must
        // stay unwritten, and the blank body must read back as empty.
        ProtocolPacket received = new ProtocolPacket(new LoginCommand().buildPacket(1L, "  ").toProtobuf().toByteArray());
        SdkInfo login = (SdkInfo) received.payload;
        // hasKey tells a field never written from one written empty, since both read as "" through
        // getKey.
        assertEquals(false, login.hasKey());
        assertEquals("", login.getKey().toStringUtf8());
        assertEquals("", received.body);
    }

    @Test
    public void malformedBytesAreRefused() {
        // a header field announcing 5 bytes of which only 1 follows
        try {
            new ProtocolPacket(new byte[] {10, 5, 8});
            // fail runs only if parsing returns normally; any exception other than
            // InvalidProtocolBufferException escapes the catch and errors the test.
            fail();
        } catch (InvalidProtocolBufferException expected) {
        }
    }
}
