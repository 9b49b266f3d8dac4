/*
 * Wraps report text as UTF-8 in a PolicyInfo payload and sends it as a type 23 packet, the highest
 * type the packet codec handles.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.PolicyInfo;
import cn.jpush.proto.message.ReportBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class ReportCommand extends Command {

	@Expose
	String text;

	@Override
	final ProtocolPacket buildPacket(long time, String body) {
		ReportBuilder builder = PolicyInfo.newBuilder();
		if(text != null)
			builder.setText(ByteString.copyFromUtf8(text));
		return new ProtocolPacket(23, 1, time, body, builder.buildChecked());
	}

}
