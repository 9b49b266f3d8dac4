/*
 * Holds one protocol packet and converts it to and from a protobuf ProtocolMessage. The header
 * (type, version, timestamp and optional body text) lives in a StatsRecord, and the payload sits
 * in the PushPayload slot chosen by the type number. The byte-array constructor reads with the
 * type-to-slot table and toProtobuf writes with the same one, so the two switches must change
 * together. Command subclasses create packets through the five-argument constructor. Received
 * bytes go through the parsing constructor.
 */
package cn.jpush.protocol.command;

import cn.jpush.net.protocol.util.ProtocolLog;
import cn.jpush.protocol.AppInfo;
import cn.jpush.protocol.CacheInfo;
import cn.jpush.protocol.ClientInfo;
import cn.jpush.protocol.ConfigInfo;
import cn.jpush.protocol.DeviceInfo;
import cn.jpush.protocol.ErrorInfo;
import cn.jpush.protocol.EventInfo;
import cn.jpush.protocol.ExtraInfo;
import cn.jpush.protocol.LocationInfo;
import cn.jpush.protocol.NetworkInfo;
import cn.jpush.protocol.PageInfo;
import cn.jpush.protocol.PolicyInfo;
import cn.jpush.proto.message.ProtocolMessage;
import cn.jpush.proto.message.ProtocolMessageBuilder;
import cn.jpush.protocol.PushInfo;
import cn.jpush.protocol.PushPayload;
import cn.jpush.protocol.PushPayloadBuilder;
import cn.jpush.protocol.RawInfo;
import cn.jpush.protocol.SdkInfo;
import cn.jpush.protocol.SessionInfo;
import cn.jpush.protocol.StatsInfo;
import cn.jpush.protocol.StatsRecord;
import cn.jpush.protocol.StatsRecordBuilder;
import cn.jpush.protocol.TimeInfo;
import cn.jpush.protocol.TokenInfo;
import cn.jpush.protocol.UserInfo;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

public final class ProtocolPacket {

    /**
     * Ten text pieces, indexed 0 to 9, used in the unknown-type messages and in toString. Only the
     * static initializer at the end of the class assigns them.
     */
    private static final String[] strings;
    
    /**
     * Chooses which PushPayload slot is read or written; 1 to 16, 18, 19 and 23 each map to one
     * slot.
     */
    int type;
    /**
     * Stored in, and read back from, the StatsRecord event code field.
     */
    int version; // 版本号
    long timestamp;
    String body;
    /**
     * The default of -1 means no retry is recorded, and toString then leaves out both the retry
     * count and errorMessage.
     */
    int retryCount = -1;
    String errorMessage;
    /**
     * Its runtime class must match type, because toProtobuf casts it by type; a mismatch throws
     * ClassCastException.
     */
    Object payload; // protobuffer
    /**
     * Optional token info sent beside the payload. It is filled from incoming packets and written
     * out only when non-null.
     */
    TokenInfo extensions;

    /**
     * extensions, retryCount and errorMessage keep their defaults here, so a packet built by a
     * command carries no token info.
     */
    public ProtocolPacket(int type, int version,
                          long timestamp, String body, Object payload) {
        this.type = type;
        this.version = 1; // 版本号固定为1，参数不使用
        this.timestamp = timestamp;
        this.body = body;
        this.payload = payload;
    }

    /**
     * Parses a serialized ProtocolMessage first, so a malformed buffer throws
     * InvalidProtocolBufferException before any field is assigned.
     */
    public ProtocolPacket(byte[] byteData) throws InvalidProtocolBufferException {
     // 从二进制数据解析
    	ProtocolMessage msg = ProtocolMessage.parseFrom(byteData);
        StatsRecord rec = msg.getStatsRecord();
        PushPayload playload = msg.getPushPayload();
        this.type = rec.getEventType();
        this.version = rec.getEventCode();
        this.timestamp = rec.getTimestamp();
        // The check keeps body null when no bytes object is returned; otherwise the bytes are
        // decoded as UTF-8.
        if (rec.getPayloadBytes() != null) {
            this.body = rec.getPayloadBytes().toStringUtf8();
        }

        // Token info is taken whatever the type, before the payload slot is chosen.
        this.extensions = playload.getTokenInfo();
            // Reads the slot that matches type; for example, type 8 reads UserInfo, the slot
            // NotificationCommand fills. Types 17, 20 to 22, and any type above 23 or below 1,
            // fall to default.
            switch (type) {
                case 1:
                    this.payload = playload.getSdkInfo();
                    break;
                case 2:
                    this.payload = playload.getPushInfo();
                    break;
                case 3:
                    this.payload = playload.getDeviceInfo();
                    break;
                case 4:
                    this.payload = playload.getTimeInfo();
                    break;
                case 5:
                    this.payload = playload.getLocationInfo();
                    break;
                case 6:
                    this.payload = playload.getNetworkInfo();
                    break;
                case 7:
                    this.payload = playload.getAppInfo();
                    break;
                case 8:
                    this.payload = playload.getUserInfo();
                    break;
                case 9:
                    this.payload = playload.getSessionInfo();
                    break;
                case 10:
                    this.payload = playload.getEventInfo();
                    break;
                case 11:
                    this.payload = playload.getPageInfo();
                    break;
                case 12:
                    this.payload = playload.getClientInfo();
                    break;
                case 13:
                    this.payload = playload.getExtraInfo();
                    break;
                case 14:
                    this.payload = playload.getRawInfo();
                    break;
                case 15:
                    this.payload = playload.getErrorInfo();
                    break;
                case 16:
                    this.payload = playload.getStatsInfo();
                    break;
                case 18:
                    this.payload = playload.getCacheInfo();
                    break;
                case 19:
                    this.payload = playload.getConfigInfo();
                    break;
                case 23:
                    this.payload = playload.getPolicyInfo();
                    break;
                // An unknown type prints a message built from the string table and leaves payload
                // null, so the packet can still be shown or re-encoded without a payload.
                default:
                    String str = strings[1] + type;
                    System.out.println(strings[0] + str);
                    payload = null;
                    break;
            }
    }
    
    /**
     * Header fields go into a StatsRecord first. Token info and the typed payload then go into a
     * PushPayload, and both records are wrapped in one ProtocolMessage.
     */
    public final ProtocolMessage toProtobuf() {
        final StatsRecordBuilder builder1 = StatsRecord.newBuilder()
                .setEventType(type).setEventCode(version)
                .setTimestamp(timestamp);

        // A body that is null or only whitespace, such as "  ", is left out of the record
        // entirely.
        if (body != null && !"".equalsIgnoreCase(body.trim()))
            builder1.setPayloadBytes(ByteString.copyFromUtf8(body));

        final ProtocolMessageBuilder builder2 = ProtocolMessage.newBuilder()
                .setStatsRecord(builder1.build());

        // The fields are copied to locals, and the rest of the method reads only these copies.
        int type = this.type;
        Object payload = this.payload;
        TokenInfo extensions = this.extensions;
        PushPayloadBuilder builder = PushPayload.newBuilder();
        if (extensions != null)
            builder.setTokenInfo(extensions);
        // With a null payload, only the token info (if any) goes into the PushPayload.
        if (payload != null) {
            // Mirrors the reading switch in the constructor; for example, type 23 casts to
            // PolicyInfo, as built by ReportCommand.
            switch (type) {
                case 1:
                    builder.setSdkInfo((SdkInfo) payload);
                    break;
                case 2:
                    builder.setPushInfo((PushInfo) payload);
                    break;
                case 3:
                    builder.setDeviceInfo((DeviceInfo) payload);
                    break;
                case 4:
                    builder.setTimeInfo((TimeInfo) payload);
                    break;
                case 5:
                    builder.setLocationInfo((LocationInfo) payload);
                    break;
                case 6:
                    builder.setNetworkInfo((NetworkInfo) payload);
                    break;
                case 7:
                    builder.setAppInfo((AppInfo) payload);
                    break;
                case 8:
                    builder.setUserInfo((UserInfo) payload);
                    break;
                case 9:
                    builder.setSessionInfo((SessionInfo) payload);
                    break;
                case 10:
                    builder.setEventInfo((EventInfo) payload);
                    break;
                case 11:
                    builder.setPageInfo((PageInfo) payload);
                    break;
                case 12:
                    builder.setClientInfo((ClientInfo) payload);
                    break;
                case 13:
                    builder.setExtraInfo((ExtraInfo) payload);
                    break;
                case 14:
                    builder.setRawInfo((RawInfo) payload);
                    break;
                case 15:
                    builder.setErrorInfo((ErrorInfo) payload);
                    break;
                case 16:
                    builder.setStatsInfo((StatsInfo) payload);
                    break;
                case 18:
                    builder.setCacheInfo((CacheInfo) payload);
                    break;
                case 19:
                    builder.setConfigInfo((ConfigInfo) payload);
                    break;
                case 23:
                    builder.setPolicyInfo((PolicyInfo) payload);
                    break;
                // An unknown type is logged and its payload is dropped, but the header and token
                // info are still encoded.
                default:
                    ProtocolLog.log(strings[9] + type);
                    break;
            }
        }

        return builder2.setPushPayload(builder.build()).build();
    }
	
	public int getType() {
		return type;
	}

	 /**
	  * Joins type, version, timestamp and body with labels from the table. The retry count appears
	  * only when retryCount >= 0, the error message only when that holds and it is non-null, and
	  * the payload's own text only when the payload is non-null.
	  */
	 @Override
	 public String toString() {
	        StringBuilder sb = new StringBuilder();
	        sb.append(strings[5]).append(type).append(strings[4])
	                .append(version).append(strings[6]).append(timestamp)
	                .append(strings[8]).append(body)
	                .append(retryCount >= 0 ? strings[2] + retryCount : "")
	                .append((retryCount >= 0 && errorMessage != null) ? strings[7] + errorMessage : "")
	                .append(payload == null ? "" : strings[3] + payload.toString());
	        return sb.toString();
	    }

	static {
		// Fills the ten-slot table one entry per pass of the outer loop. Each pass XORs the
		// characters of the current source text, interns the result and stores it at strId. mask
		// then steps from -1 up to 8 to choose the next slot: the first pass hits default, which
		// stores slot 0 and sets strId to 1 and mask to 0.
		String[] stringTable = new String[10];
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
						// The key value for a character depends on its index modulo 5, so indexes
						// 0, 5 and 10 share one value.
						switch (keyIndex % 5) {
						case 0:
							m = 15;
							break;
						case 1:
							m = 29;
							break;
						case 2:
							m = 104;
							break;
						case 3:
							m = 65;
							break;
						default:
							m = 103;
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
				// Once pos reaches the length, every character has been processed and the text is
				// ready to store.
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
						strId = 9;
						string = "";
						mask = 8;
						continue decode;
					case 8:
						stringTable[strId] = decoded;
						// The array is assigned to strings only after slot 9 is written, so the
						// field is set once, with the table full.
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
