/*
 * Builds the type 4 alias packet from a TimeInfo payload. The message id is always set; when alias
 * is non-null, its UTF-8 bytes are wrapped in a nested value message.
 */
package cn.jpush.protocol.command;

import cn.jpush.proto.message.AliasBuilder;
import cn.jpush.protocol.TimeInfo;
import cn.jpush.proto.message.ValueBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class AliasCommand extends Command {
	
	@Expose
	long msgId;
	@Expose
	String alias;

	@Override
    final ProtocolPacket buildPacket(long time, String body) {
		AliasBuilder builder = TimeInfo.newBuilder().setMsgId(msgId);
        if(alias != null)
            builder.setAlias(ValueBuilder.newBuilder().setValue(ByteString.copyFromUtf8(alias)).build());
        
		return new ProtocolPacket(4, 1, time, body, builder.build());
	}

}
