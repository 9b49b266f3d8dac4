/*
 * Acts on a received response packet according to its type. Type 14 item lists and type 13 extra
 * info are rebuilt into fresh protobuf messages and posted to the caller's Handler with what
 * values 7502 and 7501. Type 1 may turn the push state on; type 2 turns it off and asks PushHelper
 * to refresh. Every non-null packet is then recorded with its raw bytes. Log and record labels
 * come from a string table filled when the class loads.
 */
package cn.jpush.protocol.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.PushState;
import cn.jpush.android.service.PushHelper;
import cn.jpush.android.util.DataRecorder;
import cn.jpush.android.util.Logger;
import cn.jpush.net.protocol.packet.Packet;
import cn.jpush.net.protocol.packet.ResponsePacket;
import cn.jpush.net.protocol.packet.ResponseResult;
import cn.jpush.protocol.ExtraInfo;
import cn.jpush.protocol.RawInfo;
import cn.jpush.proto.message.RawInfoBuilder;
import cn.jpush.proto.message.ResponseItem;
import cn.jpush.protocol.TokenInfo;

public final class ResponseDispatcher {

    /**
     * command must be a ResponsePacket, or the cast throws ClassCastException. A null inner packet
     * only logs an error and skips both the dispatch and the record step.
     */
    public static void handleResponse(Context context, Handler handler,
                                      Packet command, byte[] rawData) {
    	ResponsePacket cmd = (ResponsePacket) command;
        ProtocolPacket response = cmd.getPacket();
        if (response == null)
            Logger.error();
        else {
            final int type =  response.type;
            // The header id travels with the packet into each ResponseResult posted below.
            long id = cmd.getHeader().getId();
            String tag = strings[4];
            StringBuilder msg = new StringBuilder();
            Logger.log(tag, msg.append(strings[2]).append(type).append(strings[5]).append(id).toString());

            // Types other than 14, 1, 2 and 13 get only the log line above and the record step
            // after the switch.
            switch (type) {
                case 14:
                    processItemList(handler, id, response);
                    break;
                case 1:
                    // Push state is set to true only when token info is present with token type 0;
                    // with no token info or any other token type, the state is left as it was.
                    final TokenInfo extensions = response.extensions;
                    Logger.debug();
                    if (extensions != null
                    		&& extensions.getTokenType() == 0)
                        PushState.setState(true);
                    break;
                case 2:
                    Logger.debug();
                    // A type 2 response clears the push state before the refresh runs.
                    PushState.setState(false);
                    PushHelper.refresh(context);
                    break;
                case 13:
                    // The cast relies on the ProtocolPacket parser storing ExtraInfo for type 13.
                    final ExtraInfo extra = (ExtraInfo) response.payload;
                    new StringBuilder(strings[7]).append(id).append(strings[3]).append(extra.getCode());
                    Logger.debug();

                    // The payload is replaced by a new ExtraInfo into which only code, extra, tag
                    // and key are copied.
                    response.payload =
                            ExtraInfo.newBuilder()
                                    .setCode(extra.getCode())
                                    .setExtra(extra.getExtra())
                                    .setTag(extra.getTag())
                                    .setKey(extra.getKey()).build();

                    // 7501 marks a type 13 result for the handler, distinct from 7502 for item
                    // lists; sendToTarget queues it for the handler's thread.
                    Message.obtain(handler,
                            7501,
                            new ResponseResult(id, response))
                            .sendToTarget();
                    break;
                default:
                    break;
            }
            // Runs for every non-null packet after the switch, saving the raw bytes under two
            // labels from the string table.
            DataRecorder.record(context, strings[8], strings[6], rawData);
        }
    }

    /**
     * Copies each item of a type 14 RawInfo payload (id, value, extra and status) into a new list.
     * It then posts the rebuilt packet with what 7502. An empty list still posts a packet, with
     * zero items.
     */
    private static void processItemList(Handler handler, long id,
                                        ProtocolPacket response) {
        new StringBuilder(strings[1]).append(id);
        Logger.debug();
        
        final RawInfo list = (RawInfo) response.payload;
        RawInfoBuilder builder = RawInfo.newBuilder();
		for (ResponseItem item : list.getItemsList()) {
			new StringBuilder(strings[0]).append(item.getId());
			Logger.verbose();

			// Items are added in the order getItemsList returns them.
			builder.addItem(ResponseItem.newBuilder()
					.setId(item.getId())
					.setValue(item.getValue())
					.setExtra(item.getExtra())
					.setStatus(item.getStatus())
					.build());
		}
		
		// The rebuilt payload replaces the original on the same ProtocolPacket instance that goes
		// to the handler.
		response.payload = builder.build();
        Message.obtain(handler,
                7502,
                new ResponseResult(id, response))
                .sendToTarget();
    }

    /**
     * Nine text pieces for log tags, log messages and record labels, assigned when the static
     * initializer finishes.
     */
    private final static String[] strings;

    static {
        // Same slot-filling loop as in ProtocolPacket, but with nine slots and a different
        // five-value key. mask runs from -1 to 7, storing slots 0 through 8 in order.
        String[] stringTable = new String[9];
        int strId = 0;
        String string = "";
        int mask = -1;
        decode: while (true) {
            char[] chars = string.toCharArray();
            int length = chars.length;
            int pos = 0;
            int xorDone;
            if (length == 1) {
                xorDone = 0;
            } else {
                xorDone = 1;
            }
            while (true) {
                if (xorDone == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int m;
                        // The key value depends on the character's index modulo 5; for example,
                        // index 7 uses the case-2 value.
                        switch (keyIndex % 5) {
                            case 0:
                                m = 58;
                                break;
                            case 1:
                                m = 20;
                                break;
                            case 2:
                                m = 67;
                                break;
                            case 3:
                                m = 99;
                                break;
                            default:
                                m = 79;
                                break;
                        }
                        buffer[pos] = (char) (m ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    xorDone = 1;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (mask) {
                        case 0:
                            stringTable[strId] = decoded;
                            strId = 2;
                            string = "";
                            mask = 1;
                            continue decode;
                        case 1:
                            stringTable[strId] = decoded;
                            strId = 3;
                            string = "";
                            mask = 2;
                            continue decode;
                        case 2:
                            stringTable[strId] = decoded;
                            strId = 4;
                            string = "";
                            mask = 3;
                            continue decode;
                        case 3:
                            stringTable[strId] = decoded;
                            strId = 5;
                            string = "";
                            mask = 4;
                            continue decode;
                        case 4:
                            stringTable[strId] = decoded;
                            strId = 6;
                            string = "";
                            mask = 5;
                            continue decode;
                        case 5:
                            stringTable[strId] = decoded;
                            strId = 7;
                            string = "";
                            mask = 6;
                            continue decode;
                        case 6:
                            stringTable[strId] = decoded;
                            strId = 8;
                            string = "";
                            mask = 7;
                            continue decode;
                        case 7:
                            stringTable[strId] = decoded;
                            // strings is assigned once, after all nine slots are filled.
                            strings = stringTable;
                            break decode;
                        default:
                            stringTable[strId] = decoded;
                            strId = 1;
                            string = "";
                            mask = 0;
                            continue decode;
                    }
                }
                xorDone = 0;
            }
        }
    }
}
