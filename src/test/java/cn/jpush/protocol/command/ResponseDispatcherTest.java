/*
 * Sends encoded response packets through ResponseDispatcher.handleResponse, with a handler on the
 * Robolectric main looper that records every message it receives. Login and register responses are
 * checked by their effect on the static PushState flag. The two payload-carrying types are checked
 * by the message code and the ResponseResult the handler gets. Because PushState is static, the
 * tests that read it set it first.
 */
package cn.jpush.protocol.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.PushState;
import cn.jpush.net.protocol.packet.PacketHeader;
import cn.jpush.net.protocol.packet.ResponsePacket;
import cn.jpush.net.protocol.packet.ResponseResult;
import cn.jpush.proto.message.ResponseItem;
import cn.jpush.protocol.ExtraInfo;
import cn.jpush.protocol.RawInfo;
import cn.jpush.protocol.TokenInfo;
import com.google.protobuf.jpush.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseDispatcherTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<Message>();
    /**
     * Looper recycles a Message after handleMessage returns, so a copy is kept; storing msg itself
     * would leave cleared fields behind.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    // the response as it comes off the wire
    private void dispatch(long id, ProtocolPacket packet) throws Exception {
        byte[] raw = packet.toProtobuf().toByteArray();
        // Both the reparsed packet and its raw bytes go to the dispatcher, as they would for a
        // response read off the wire.
        ResponseDispatcher.handleResponse(context, handler,
                new ResponsePacket(new PacketHeader(id), new ProtocolPacket(raw)), raw);
        // Runs what the dispatcher posted to the main looper, so the messages list is complete
        // before the asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginResponseSetsThePushStateOnlyForTokenType0() throws Exception {
        PushState.setState(false);
        // Type 1 with no body or payload; only the extensions decide the outcome here.
        ProtocolPacket login = new ProtocolPacket(1, 1, 5L, null, null);
        login.extensions = TokenInfo.newBuilder().setTokenType(1).build();
        dispatch(1, login);
        assertFalse(PushState.getState());

        // The same packet is dispatched again with token type 0 under a new id, and only this one
        // sets the state.
        login.extensions = TokenInfo.newBuilder().setTokenType(0).build();
        dispatch(2, login);
        assertTrue(PushState.getState());
        // Neither login response posts anything to the handler.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void extraInfoResponseReachesTheHandlerAs7501WithItsId() throws Exception {
        ExtraInfo extra = ExtraInfo.newBuilder().setCode(200).setTag(ByteString.copyFromUtf8("vip")).build();
        dispatch(42, new ProtocolPacket(13, 1, 5L, null, extra));

        assertEquals(1, messages.size());
        assertEquals(7501, messages.get(0).what);
        ResponseResult result = (ResponseResult) messages.get(0).obj;
        // The id passed in the header travels through to the result the handler receives.
        assertEquals(42, result.getId());
        ExtraInfo received = (ExtraInfo) result.getPacket().payload;
        assertEquals(200, received.getCode());
        assertEquals("vip", received.getTag().toStringUtf8());
    }

    @Test
    public void itemListResponseReachesTheHandlerAs7502WithEveryItem() throws Exception {
        RawInfo list = RawInfo.newBuilder()
                .addItem(ResponseItem.newBuilder().setId(1).setStatus(0).build())
                .addItem(ResponseItem.newBuilder().setId(2).setValue(ByteString.copyFromUtf8("v")).build())
                .build();
        dispatch(43, new ProtocolPacket(14, 1, 5L, null, list));

        // Both items arrive in order, and the second keeps its id and value.
        assertEquals(7502, messages.get(0).what);
        ResponseResult result = (ResponseResult) messages.get(0).obj;
        assertEquals(43, result.getId());
        List<ResponseItem> items = ((RawInfo) result.getPacket().payload).getItemsList();
        assertEquals(2, items.size());
        assertEquals(2, items.get(1).getId());
        assertEquals("v", items.get(1).getValue().toStringUtf8());
    }

    @Test
    public void registerResponseClearsThePushState() throws Exception {
        // The flag is set to true first so that clearing it is observable.
        PushState.setState(true);
        dispatch(3, new ProtocolPacket(2, 1, 5L, null, null));
        assertFalse(PushState.getState());
    }
}
