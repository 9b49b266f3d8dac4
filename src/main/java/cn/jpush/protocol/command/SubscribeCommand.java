/*
 * Builds a type 12 subscribe packet. The message id is always set on the ClientInfo payload, and
 * topic and description are added as UTF-8 bytes only when non-null.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.ClientInfo;
import cn.jpush.proto.message.SubscribeBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class SubscribeCommand extends Command {

	@Expose
	long msgId;
	@Expose
	String topic;
	@Expose
	String description;
	
	@Override
	final ProtocolPacket buildPacket(long time, String body) {
		SubscribeBuilder builder = ClientInfo.newBuilder().setMsgId(msgId);
		
		if(topic != null)
			builder.setTopic(ByteString.copyFromUtf8(topic));
		if(description != null)
			builder.setDescription(ByteString.copyFromUtf8(description));
		
		return new ProtocolPacket(12, 1, time, body, builder.build());
	}

}
