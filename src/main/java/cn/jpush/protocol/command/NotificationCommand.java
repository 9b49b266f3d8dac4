/*
 * Builds a type 8 notification packet with a UserInfo payload. Channel and status are always set;
 * title and content are added as UTF-8 bytes only when non-null.
 */
package cn.jpush.protocol.command;

import cn.jpush.proto.message.NotificationBuilder;
import cn.jpush.protocol.UserInfo;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class NotificationCommand extends Command {

    @Expose
    String title;
    @Expose
    String content;
    @Expose
    int channel;
    @Expose
    int status;

    @Override
    protected final ProtocolPacket buildPacket(long time, String body) {
        NotificationBuilder builder = UserInfo.newBuilder()
        	.setChannel(channel)
        	.setStatus(status);
        
        if(title != null)
        	builder.setTitle(ByteString.copyFromUtf8(title));
        if(content != null)
        	builder.setContent(ByteString.copyFromUtf8(content));
        
        return new ProtocolPacket(8, 1, time, body, builder.build());
    }

}
