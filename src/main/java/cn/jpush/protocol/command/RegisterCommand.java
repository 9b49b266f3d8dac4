/*
 * Builds the type 2 registration packet. When the registration id is non-null, it becomes the key
 * bytes of the PushInfo payload; otherwise the payload is built with no key.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.PushInfo;
import cn.jpush.protocol.PushInfoBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class RegisterCommand extends Command {
	
	@Expose
	String registrationId;

	@Override
	final ProtocolPacket buildPacket(long time, String body) {
		PushInfoBuilder builder = PushInfo.newBuilder();
		if(registrationId != null)
			builder.setKey(ByteString.copyFromUtf8(registrationId));
		
		return new ProtocolPacket(2, 1, time, body, builder.buildChecked());
	}

}
