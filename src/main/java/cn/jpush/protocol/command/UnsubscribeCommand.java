/*
 * Builds a type 7 unsubscribe packet from an AppInfo payload with the message id. Topic and tag
 * are added as UTF-8 bytes when each is non-null.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.AppInfo;
import cn.jpush.proto.message.UnsubscribeBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class UnsubscribeCommand extends Command {

	@Expose
	long msgId;
	@Expose
	String topic;
	@Expose
	String tag;

	@Override
	final ProtocolPacket buildPacket(long time, String body) {
		UnsubscribeBuilder builder = 
				AppInfo.newBuilder().setMsgId(msgId);
		if(topic != null)
			builder.setTopic(ByteString.copyFromUtf8(topic));
		if(tag != null)
			builder.setTag(ByteString.copyFromUtf8(tag));

		return new ProtocolPacket(7, 1, time, body, builder.build());
	}

}
