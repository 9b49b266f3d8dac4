/*
 * Packs a custom message into a type 5 packet with a LocationInfo payload. The message id and
 * channel are always set; title, content and extra are copied as UTF-8 bytes only when each is
 * non-null.
 */
package cn.jpush.protocol.command;

import cn.jpush.proto.message.CustomMessageBuilder;
import cn.jpush.protocol.LocationInfo;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class CustomMessageCommand extends Command {

    @Expose
    long msgId;
    @Expose
    String title;
    @Expose
    String content;
    @Expose
    int channel;
    @Expose
    String extra;

    @Override
    final ProtocolPacket buildPacket(long time, String body) {
        CustomMessageBuilder builder = LocationInfo.newBuilder()
		        .setMsgId(msgId)
		        .setChannel(channel);
        
        // A null text field is left unset, so it keeps the builder's default instead of being
        // given bytes.
        if(title != null)
        	builder.setTitle(ByteString.copyFromUtf8(title));
        if(content != null)
        	builder.setContent(ByteString.copyFromUtf8(content));
        if(extra != null)
        	builder.setExtra(ByteString.copyFromUtf8(extra));

		return new ProtocolPacket(5, 1, time, body, builder.build());
	}
}
