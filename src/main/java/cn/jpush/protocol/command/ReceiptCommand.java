/*
 * Builds a type 6 packet whose NetworkInfo payload carries only the message id; time and body pass
 * straight into the packet.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.NetworkInfo;
import cn.jpush.proto.message.ReceiptBuilder;
import com.google.gson.jpush.annotations.Expose;

public class ReceiptCommand extends Command {
	
	@Expose
	long msgId;

	@Override
	final ProtocolPacket buildPacket(long time, String body) {
	    ReceiptBuilder builder = 
	    		NetworkInfo.newBuilder().setMsgId(msgId);

		return new ProtocolPacket(6, 1, time, body, builder.build());
	}

}
