/*
 * Builds the type 1 login packet. The client type goes into the SDK version field, and account,
 * password and token become the key, value and extra bytes when each is non-null.
 */
package cn.jpush.protocol.command;

import cn.jpush.protocol.SdkInfo;
import cn.jpush.protocol.SdkInfoBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class LoginCommand extends Command {
	
	@Expose
	String account;
	@Expose
	String password;
	@Expose
	int clientType;
	@Expose
	String token;
	
	@Override
	final ProtocolPacket buildPacket(long time, String body) {
		SdkInfoBuilder builder = SdkInfo.newBuilder()
			.setSdkVersion(clientType);
		
		if(account != null)
			builder.setKey(ByteString.copyFromUtf8(account));
		if(password != null)
			builder.setValue(ByteString.copyFromUtf8(password));
		if(token != null)
			builder.setExtra(ByteString.copyFromUtf8(token));
		
		// This command uses buildChecked rather than build, as do the register and report
		// commands.
		return new ProtocolPacket(1, 1, time, body, builder.buildChecked());
	}

}
