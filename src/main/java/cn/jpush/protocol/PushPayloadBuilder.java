/*
 * Mutable builder for PushPayload holding twenty sub-message slots, each starting at its type's
 * default instance and each with its own presence bit in bitField0. Slots are filled by the
 * setters, by mergeFromPushPayload from an existing payload, or by b(), which parses tags from
 * input and builds nested messages through their own builders. build() copies every slot and the
 * bit mask into a new PushPayload. c() produces an independent builder by building and then
 * merging into a fresh one.
 */
package cn.jpush.protocol;

import cn.jpush.proto.message.AliasBuilder;
import cn.jpush.proto.message.CustomMessageBuilder;
import cn.jpush.proto.message.NotificationBuilder;
import cn.jpush.proto.message.RawInfoBuilder;
import cn.jpush.proto.message.ReceiptBuilder;
import cn.jpush.proto.message.ReportBuilder;
import cn.jpush.proto.message.SubscribeBuilder;
import cn.jpush.proto.message.TagBuilder;
import cn.jpush.proto.message.UnsubscribeBuilder;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

public final class PushPayloadBuilder extends i {
    /**
     * Bits follow slot order: sdkInfo is 1, pushInfo 2, and so on up to policyInfo 524288 (1<<19).
     * This matches field numbers only through field 16, because tags 146, 154, 162 and 186 are
     * fields 18, 19, 20 and 23 but use bits 1<<16 to 1<<19.
     */
    private int bitField0;
    /**
     * Unset slots hold default instances rather than null, so build() never copies a null into the
     * payload.
     */
    private SdkInfo sdkInfo = SdkInfo.getDefaultInstance();
    private PushInfo pushInfo = PushInfo.getDefaultInstance();
    private DeviceInfo deviceInfo = DeviceInfo.getDefaultInstance();
    private TimeInfo timeInfo = TimeInfo.getDefaultInstance();
    private LocationInfo locationInfo = LocationInfo.getDefaultInstance();
    private NetworkInfo networkInfo = NetworkInfo.getDefaultInstance();
    private AppInfo appInfo = AppInfo.getDefaultInstance();
    private UserInfo userInfo = UserInfo.getDefaultInstance();
    private SessionInfo sessionInfo = SessionInfo.getDefaultInstance();
    private EventInfo eventInfo = EventInfo.getDefaultInstance();
    private PageInfo pageInfo = PageInfo.getDefaultInstance();
    private ClientInfo clientInfo = ClientInfo.getDefaultInstance();
    private ExtraInfo extraInfo = ExtraInfo.getDefaultInstance();
    private RawInfo rawInfo = RawInfo.getDefaultInstance();
    private ErrorInfo errorInfo = ErrorInfo.getDefaultInstance();
    private StatsInfo statsInfo = StatsInfo.getDefaultInstance();
    private ConfigInfo configInfo = ConfigInfo.getDefaultInstance();
    private CacheInfo cacheInfo = CacheInfo.getDefaultInstance();
    private TokenInfo tokenInfo = TokenInfo.getDefaultInstance();
    private PolicyInfo policyInfo = PolicyInfo.getDefaultInstance();

    PushPayloadBuilder() {
    }

    static PushPayloadBuilder create() {
        return new PushPayloadBuilder();
    }

    /**
     * Each slot that other reports present replaces this builder's slot outright. Nested messages
     * are swapped whole rather than merged field by field, and slots absent in other keep their
     * current value and bit.
     */
    public final PushPayloadBuilder mergeFromPushPayload(PushPayload other) {
        // The check is by identity: only the shared default instance is skipped. A different
        // payload with no slots present makes no changes either, because every has-check fails.
        if (other != PushPayload.getDefaultInstance()) {
            if (other.hasSdkInfo()) {
                setSdkInfo(other.getSdkInfo());
            }
            if (other.hasPushInfo()) {
                setPushInfo(other.getPushInfo());
            }
            if (other.hasDeviceInfo()) {
                setDeviceInfo(other.getDeviceInfo());
            }
            if (other.hasTimeInfo()) {
                setTimeInfo(other.getTimeInfo());
            }
            if (other.hasLocationInfo()) {
                setLocationInfo(other.getLocationInfo());
            }
            if (other.hasNetworkInfo()) {
                setNetworkInfo(other.getNetworkInfo());
            }
            if (other.hasAppInfo()) {
                setAppInfo(other.getAppInfo());
            }
            if (other.hasUserInfo()) {
                setUserInfo(other.getUserInfo());
            }
            if (other.hasSessionInfo()) {
                setSessionInfo(other.getSessionInfo());
            }
            if (other.hasEventInfo()) {
                setEventInfo(other.getEventInfo());
            }
            if (other.hasPageInfo()) {
                setPageInfo(other.getPageInfo());
            }
            if (other.hasClientInfo()) {
                setClientInfo(other.getClientInfo());
            }
            if (other.hasExtraInfo()) {
                setExtraInfo(other.getExtraInfo());
            }
            if (other.hasRawInfo()) {
                setRawInfo(other.getRawInfo());
            }
            if (other.hasErrorInfo()) {
                setErrorInfo(other.getErrorInfo());
            }
            if (other.hasStatsInfo()) {
                setStatsInfo(other.getStatsInfo());
            }
            if (other.hasConfigInfo()) {
                setConfigInfo(other.getConfigInfo());
            }
            if (other.hasCacheInfo()) {
                setCacheInfo(other.getCacheInfo());
            }
            if (other.hasTokenInfo()) {
                setTokenInfo(other.getTokenInfo());
            }
            if (other.hasPolicyInfo()) {
                setPolicyInfo(other.getPolicyInfo());
            }
        }
        return this;
    }

    /**
     * Every setter follows the same pattern: reject null with a NullPointerException before
     * touching state, then OR in the slot's bit and store the value. Calling a setter again
     * replaces the value and leaves the bit set.
     */
    public final PushPayloadBuilder setSdkInfo(SdkInfo sdkInfo) {
        if (sdkInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 1;
        this.sdkInfo = sdkInfo;
        return this;
    }

    public final PushPayloadBuilder setPushInfo(PushInfo pushInfo) {
        if (pushInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.pushInfo = pushInfo;
        return this;
    }

    public final PushPayloadBuilder setDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 4;
        this.deviceInfo = deviceInfo;
        return this;
    }

    public final PushPayloadBuilder setTimeInfo(TimeInfo timeInfo) {
        if (timeInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 8;
        this.timeInfo = timeInfo;
        return this;
    }

    public final PushPayloadBuilder setLocationInfo(LocationInfo locationInfo) {
        if (locationInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 16;
        this.locationInfo = locationInfo;
        return this;
    }

    public final PushPayloadBuilder setNetworkInfo(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 32;
        this.networkInfo = networkInfo;
        return this;
    }

    public final PushPayloadBuilder setAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 64;
        this.appInfo = appInfo;
        return this;
    }

    public final PushPayloadBuilder setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 128;
        this.userInfo = userInfo;
        return this;
    }

    public final PushPayloadBuilder setSessionInfo(SessionInfo sessionInfo) {
        if (sessionInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 256;
        this.sessionInfo = sessionInfo;
        return this;
    }

    public final PushPayloadBuilder setEventInfo(EventInfo eventInfo) {
        if (eventInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 512;
        this.eventInfo = eventInfo;
        return this;
    }

    public final PushPayloadBuilder setPageInfo(PageInfo pageInfo) {
        if (pageInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 1024;
        this.pageInfo = pageInfo;
        return this;
    }

    public final PushPayloadBuilder setClientInfo(ClientInfo clientInfo) {
        if (clientInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2048;
        this.clientInfo = clientInfo;
        return this;
    }

    public final PushPayloadBuilder setExtraInfo(ExtraInfo extraInfo) {
        if (extraInfo == null) {
            throw new NullPointerException();
        }
        // 4096 is 1<<12, the thirteenth slot, which b() reads under tag 106 (field 13).
        bitField0 |= 4096;
        this.extraInfo = extraInfo;
        return this;
    }

    public final PushPayloadBuilder setRawInfo(RawInfo rawInfo) {
        if (rawInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 8192;
        this.rawInfo = rawInfo;
        return this;
    }

    public final PushPayloadBuilder setErrorInfo(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 16384;
        this.errorInfo = errorInfo;
        return this;
    }

    public final PushPayloadBuilder setStatsInfo(StatsInfo statsInfo) {
        if (statsInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 32768;
        this.statsInfo = statsInfo;
        return this;
    }

    public final PushPayloadBuilder setConfigInfo(ConfigInfo configInfo) {
        if (configInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 65536;
        this.configInfo = configInfo;
        return this;
    }

    public final PushPayloadBuilder setCacheInfo(CacheInfo cacheInfo) {
        if (cacheInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 131072;
        this.cacheInfo = cacheInfo;
        return this;
    }

    public final PushPayloadBuilder setTokenInfo(TokenInfo tokenInfo) {
        if (tokenInfo == null) {
            throw new NullPointerException();
        }
        bitField0 |= 262144;
        this.tokenInfo = tokenInfo;
        return this;
    }

    public final PushPayloadBuilder setPolicyInfo(PolicyInfo policyInfo) {
        if (policyInfo == null) {
            throw new NullPointerException();
        }
        // 524288 is 1<<19, yet b() reads this slot under tag 186, which is field 23. Bit positions
        // and field numbers differ for the last slots.
        bitField0 |= 524288;
        this.policyInfo = policyInfo;
        return this;
    }

    /**
     * The builder's state is not reset, so it can keep being changed and built again. Each build
     * copies the current references.
     */
    public final PushPayload build() {
        // The constructor receives the builder, but every field, including the mask, is assigned
        // afterwards from this builder.
        PushPayload result = new PushPayload(this, (byte) 0);
        result.sdkInfo = sdkInfo;
        result.pushInfo = pushInfo;
        result.deviceInfo = deviceInfo;
        result.timeInfo = timeInfo;
        result.locationInfo = locationInfo;
        result.networkInfo = networkInfo;
        result.appInfo = appInfo;
        result.userInfo = userInfo;
        result.sessionInfo = sessionInfo;
        result.eventInfo = eventInfo;
        result.pageInfo = pageInfo;
        result.clientInfo = clientInfo;
        result.extraInfo = extraInfo;
        result.rawInfo = rawInfo;
        result.errorInfo = errorInfo;
        result.statsInfo = statsInfo;
        result.configInfo = configInfo;
        result.cacheInfo = cacheInfo;
        result.tokenInfo = tokenInfo;
        result.policyInfo = policyInfo;
        // Copying the mask last gives the payload exactly the presence bits set on this builder,
        // even for slots still holding defaults.
        result.bitField0 = bitField0;
        return result;
    }

    @Override
    public final PushPayloadBuilder b(d input, g extensionRegistry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
            case 0:
                return this;
            // 10 = 1<<3|2 is field 1. Each later case adds 8 per field number, for example 58 =
            // 7<<3|2 for appInfo.
            case 10: {
                SdkInfoBuilder builder = SdkInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                // The first two slots take buildPartial(), while the remaining parsed slots call
                // build() on their builders.
                setSdkInfo(builder.buildPartial());
                break;
            }
            case 18: {
                PushInfoBuilder builder = PushInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setPushInfo(builder.buildPartial());
                break;
            }
            case 26: {
                TagBuilder builder = DeviceInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setDeviceInfo(builder.build());
                break;
            }
            case 34: {
                AliasBuilder builder = TimeInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setTimeInfo(builder.build());
                break;
            }
            case 42: {
                CustomMessageBuilder builder = LocationInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setLocationInfo(builder.build());
                break;
            }
            case 50: {
                ReceiptBuilder builder = NetworkInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setNetworkInfo(builder.build());
                break;
            }
            case 58: {
                UnsubscribeBuilder builder = AppInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setAppInfo(builder.build());
                break;
            }
            case 66: {
                NotificationBuilder builder = UserInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setUserInfo(builder.build());
                break;
            }
            // These slots have no nested builder. The tag is passed to input.b, its return value
            // is ignored, and the slot is set to the default instance, which still marks it
            // present.
            case 74:
                // SessionInfo carries no field of its own
                input.b(tag);
                setSessionInfo(SessionInfo.getDefaultInstance());
                break;
            case 82:
                // EventInfo carries no field of its own
                input.b(tag);
                setEventInfo(EventInfo.getDefaultInstance());
                break;
            case 90:
                // PageInfo carries no field of its own
                input.b(tag);
                setPageInfo(PageInfo.getDefaultInstance());
                break;
            case 98: {
                SubscribeBuilder builder = ClientInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setClientInfo(builder.build());
                break;
            }
            case 106: {
                ExtraInfoBuilder builder = ExtraInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setExtraInfo(builder.build());
                break;
            }
            case 114: {
                RawInfoBuilder builder = RawInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setRawInfo(builder.build());
                break;
            }
            case 122:
                // ErrorInfo carries no field of its own
                input.b(tag);
                setErrorInfo(ErrorInfo.getDefaultInstance());
                break;
            // 130 is 16<<3|2, the last tag whose field number matches its bit position (1<<15).
            case 130:
                // StatsInfo carries no field of its own
                input.b(tag);
                setStatsInfo(StatsInfo.getDefaultInstance());
                break;
            // 146 is 18<<3|2, stored under bit 1<<16.
            case 146:
                // ConfigInfo carries no field of its own
                input.b(tag);
                setConfigInfo(ConfigInfo.getDefaultInstance());
                break;
            case 154:
                // CacheInfo carries no field of its own
                input.b(tag);
                setCacheInfo(CacheInfo.getDefaultInstance());
                break;
            // 162 is 20<<3|2, read through TokenInfo's builder and stored under bit 1<<18.
            case 162: {
                TokenInfoBuilder builder = TokenInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setTokenInfo(builder.build());
                break;
            }
            // 186 is 23<<3|2, the highest tag handled, stored under bit 1<<19.
            case 186: {
                ReportBuilder builder = PolicyInfo.newBuilder();
                input.readMessage(builder, extensionRegistry);
                setPolicyInfo(builder.build());
                break;
            }
            // Any tag not listed, including field numbers without a case, goes to input.b. A false
            // result ends parsing and returns what has been set so far.
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final PushPayloadBuilder c() {
        // The copy carries only the slots the built payload reports present, through
        // mergeFromPushPayload. Nested messages are shared by reference, not duplicated.
        return new PushPayloadBuilder().mergeFromPushPayload(build());
    }
}
