/*
 * Builds a type 3 packet whose DeviceInfo payload carries the message id. When the alias field is
 * non-null, its text is wrapped in a nested value message, the same layout as AliasCommand's type
 * 4 packet.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.DeviceInfo;
import cn.jpush.proto.message.TagBuilder;
import cn.jpush.proto.message.ValueBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class TagCommand extends Command {
    public static final String TAG = TagCommand.class.getName();
	
	@Expose
	long msgId;
	@Expose
	String alias;

	@Override
    final ProtocolPacket buildPacket(long time, String body) {
		TagBuilder builder = DeviceInfo.newBuilder().setMsgId(msgId);
		
		if(alias != null)
			builder.setAlias(ValueBuilder.newBuilder().setValue(ByteString.copyFromUtf8(alias)).build());
		
		return new ProtocolPacket(3, 1, time, body, builder.build());
	}

}
