/*
 * Holds an outgoing message of twenty optional nested sub-messages and turns it into the wire
 * format of the base class's stream type `e`. Each field is paired with one bit in `bitField0`,
 * and a set bit alone decides whether `hasX` reports the field and whether it is sized and
 * written. `c()` computes the encoded size once and caches it, and `a(e)` calls it before writing
 * the fields in ascending field-number order. Instances come from the shared default instance or
 * from `PushPayloadBuilder`.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.e;
import java.io.IOException;

public final class PushPayload extends com.google.protobuf.jpush.h {

   /**
    * Built by the no-argument constructor, so every field holds its type's default instance and no
    * presence bit is set; serializing it writes nothing.
    */
   private static final PushPayload DEFAULT_INSTANCE = new PushPayload();
   // One presence bit per optional field
   int bitField0;
   SdkInfo sdkInfo;
   PushInfo pushInfo;
   DeviceInfo deviceInfo;
   TimeInfo timeInfo;
   LocationInfo locationInfo;
   NetworkInfo networkInfo;
   AppInfo appInfo;
   UserInfo userInfo;
   SessionInfo sessionInfo;
   EventInfo eventInfo;
   PageInfo pageInfo;
   ClientInfo clientInfo;
   ExtraInfo extraInfo;
   RawInfo rawInfo;
   ErrorInfo errorInfo;
   StatsInfo statsInfo;
   ConfigInfo configInfo;
   CacheInfo cacheInfo;
   TokenInfo tokenInfo;
   PolicyInfo policyInfo;
   /**
    * -1 means not yet checked and 1 means valid; isValid fills it on first use.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * -1 means the size has not been computed yet. Once c() stores a value, nothing in this class
    * resets it, so later changes to bitField0 or the fields would not change the cached size.
    */
   private int memoizedSerializedSize = -1;


   /**
    * Each call returns a fresh builder from PushPayloadBuilder.create().
    */
   public static PushPayloadBuilder newBuilder() {
      return PushPayloadBuilder.create();
   }


   /**
    * Only chains to the base constructor; none of the builder's values are assigned here.
    */
   private PushPayload(PushPayloadBuilder builder) {
      super((byte) 0);
   }

   public static PushPayload getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }


   /**
    * Starts from an empty builder and merges in the prototype's fields, so the result begins as a
    * copy of the prototype's set fields.
    */
   public static PushPayloadBuilder newBuilder(PushPayload prototype) {
      return newBuilder().mergeFromPushPayload(prototype);
   }


   /**
    * Package-visible route to the private builder constructor; the extra byte only gives it a
    * distinct signature.
    */
   PushPayload(PushPayloadBuilder builder, byte unused) {
      this(builder);
   }

   /**
    * Every field gets a default instance rather than null, so each getter returns a usable object
    * even when its presence bit is clear.
    */
   private PushPayload() {
      this.sdkInfo = SdkInfo.getDefaultInstance();
      this.pushInfo = PushInfo.getDefaultInstance();
      this.deviceInfo = DeviceInfo.getDefaultInstance();
      this.timeInfo = TimeInfo.getDefaultInstance();
      this.locationInfo = LocationInfo.getDefaultInstance();
      this.networkInfo = NetworkInfo.getDefaultInstance();
      this.appInfo = AppInfo.getDefaultInstance();
      this.userInfo = UserInfo.getDefaultInstance();
      this.sessionInfo = SessionInfo.getDefaultInstance();
      this.eventInfo = EventInfo.getDefaultInstance();
      this.pageInfo = PageInfo.getDefaultInstance();
      this.clientInfo = ClientInfo.getDefaultInstance();
      this.extraInfo = ExtraInfo.getDefaultInstance();
      this.rawInfo = RawInfo.getDefaultInstance();
      this.errorInfo = ErrorInfo.getDefaultInstance();
      this.statsInfo = StatsInfo.getDefaultInstance();
      this.configInfo = ConfigInfo.getDefaultInstance();
      this.cacheInfo = CacheInfo.getDefaultInstance();
      this.tokenInfo = TokenInfo.getDefaultInstance();
      this.policyInfo = PolicyInfo.getDefaultInstance();
   }

   /**
    * Tests bit 4096; getExtraInfo returns the default instance whenever this is false.
    */
   public final boolean hasExtraInfo() {
      return (this.bitField0 & 4096) == 4096;
   }

   public final ExtraInfo getExtraInfo() {
      return this.extraInfo;
   }

   public final boolean hasRawInfo() {
      return (this.bitField0 & 8192) == 8192;
   }

   public final RawInfo getRawInfo() {
      return this.rawInfo;
   }

   public final boolean hasErrorInfo() {
      return (this.bitField0 & 16384) == 16384;
   }

   public final ErrorInfo getErrorInfo() {
      return this.errorInfo;
   }

   public final boolean hasStatsInfo() {
      return (this.bitField0 & 32768) == 32768;
   }

   public final StatsInfo getStatsInfo() {
      return this.statsInfo;
   }

   public final boolean hasConfigInfo() {
      return (this.bitField0 & 65536) == 65536;
   }

   public final ConfigInfo getConfigInfo() {
      return this.configInfo;
   }

   public final boolean hasCacheInfo() {
      return (this.bitField0 & 131072) == 131072;
   }

   public final CacheInfo getCacheInfo() {
      return this.cacheInfo;
   }

   public final boolean hasTokenInfo() {
      return (this.bitField0 & 262144) == 262144;
   }

   public final TokenInfo getTokenInfo() {
      return this.tokenInfo;
   }

   public final boolean hasPolicyInfo() {
      return (this.bitField0 & 524288) == 524288;
   }

   public final PolicyInfo getPolicyInfo() {
      return this.policyInfo;
   }

   // Memoized initialization check; there are no required fields
   public final boolean isValid() {
      // The first call caches 1 and returns true; every later call returns the stored answer
      // without rechecking.
      byte initialized = this.memoizedIsInitialized;
      if(initialized != -1) {
         return initialized == 1;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final void a(e output) throws IOException {
      // Computes and caches the size before any bytes are written. The result itself is discarded
      // here.
      this.c();
      // Only fields whose bit is set are written, each under its own field number. For example,
      // bitField0 = 3 writes sdkInfo as field 1 and pushInfo as field 2, and nothing else.
      if((this.bitField0 & 1) == 1) {
         output.a(1, this.sdkInfo);
      }

      if((this.bitField0 & 2) == 2) {
         output.a(2, this.pushInfo);
      }

      if((this.bitField0 & 4) == 4) {
         output.a(3, this.deviceInfo);
      }

      if((this.bitField0 & 8) == 8) {
         output.a(4, this.timeInfo);
      }

      if((this.bitField0 & 16) == 16) {
         output.a(5, this.locationInfo);
      }

      if((this.bitField0 & 32) == 32) {
         output.a(6, this.networkInfo);
      }

      if((this.bitField0 & 64) == 64) {
         output.a(7, this.appInfo);
      }

      if((this.bitField0 & 128) == 128) {
         output.a(8, this.userInfo);
      }

      if((this.bitField0 & 256) == 256) {
         output.a(9, this.sessionInfo);
      }

      if((this.bitField0 & 512) == 512) {
         output.a(10, this.eventInfo);
      }

      if((this.bitField0 & 1024) == 1024) {
         output.a(11, this.pageInfo);
      }

      if((this.bitField0 & 2048) == 2048) {
         output.a(12, this.clientInfo);
      }

      if((this.bitField0 & 4096) == 4096) {
         output.a(13, this.extraInfo);
      }

      if((this.bitField0 & 8192) == 8192) {
         output.a(14, this.rawInfo);
      }

      if((this.bitField0 & 16384) == 16384) {
         output.a(15, this.errorInfo);
      }

      if((this.bitField0 & '耀') == '耀') {
         output.a(16, this.statsInfo);
      }

      // Field numbers jump after 16: bit 65536 is written as field 18, and the last three fields
      // go out as 19, 20 and 23. Numbers 17, 21 and 22 are never produced.
      if((this.bitField0 & 65536) == 65536) {
         output.a(18, this.configInfo);
      }

      if((this.bitField0 & 131072) == 131072) {
         output.a(19, this.cacheInfo);
      }

      if((this.bitField0 & 262144) == 262144) {
         output.a(20, this.tokenInfo);
      }

      if((this.bitField0 & 524288) == 524288) {
         output.a(23, this.policyInfo);
      }

   }

   public final boolean hasSdkInfo() {
      return (this.bitField0 & 1) == 1;
   }

   @Override
   public final int c() {
      // Returns the cached size when one exists, so the summing below runs once per instance.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            // Plain assignment is enough because size was just set to 0. Each e.b term gives the
            // encoded length of one field under that field number.
            size = 0 + e.b(1, this.sdkInfo);
         }

         if((this.bitField0 & 2) == 2) {
            size += e.b(2, this.pushInfo);
         }

         if((this.bitField0 & 4) == 4) {
            size += e.b(3, this.deviceInfo);
         }

         if((this.bitField0 & 8) == 8) {
            size += e.b(4, this.timeInfo);
         }

         if((this.bitField0 & 16) == 16) {
            size += e.b(5, this.locationInfo);
         }

         if((this.bitField0 & 32) == 32) {
            size += e.b(6, this.networkInfo);
         }

         if((this.bitField0 & 64) == 64) {
            size += e.b(7, this.appInfo);
         }

         if((this.bitField0 & 128) == 128) {
            size += e.b(8, this.userInfo);
         }

         if((this.bitField0 & 256) == 256) {
            size += e.b(9, this.sessionInfo);
         }

         if((this.bitField0 & 512) == 512) {
            size += e.b(10, this.eventInfo);
         }

         if((this.bitField0 & 1024) == 1024) {
            size += e.b(11, this.pageInfo);
         }

         if((this.bitField0 & 2048) == 2048) {
            size += e.b(12, this.clientInfo);
         }

         if((this.bitField0 & 4096) == 4096) {
            size += e.b(13, this.extraInfo);
         }

         if((this.bitField0 & 8192) == 8192) {
            size += e.b(14, this.rawInfo);
         }

         if((this.bitField0 & 16384) == 16384) {
            size += e.b(15, this.errorInfo);
         }

         // Same sum as in a(e), in the same bit order with the same field numbers, so the cached
         // size matches the bytes that are written. For bitField0 = 3, size becomes e.b(1,
         // sdkInfo) + e.b(2, pushInfo).
         if((this.bitField0 & '耀') == '耀') {
            size += e.b(16, this.statsInfo);
         }

         if((this.bitField0 & 65536) == 65536) {
            size += e.b(18, this.configInfo);
         }

         if((this.bitField0 & 131072) == 131072) {
            size += e.b(19, this.cacheInfo);
         }

         if((this.bitField0 & 262144) == 262144) {
            size += e.b(20, this.tokenInfo);
         }

         if((this.bitField0 & 524288) == 524288) {
            size += e.b(23, this.policyInfo);
         }

         // Caching happens only after every set field has been summed, so a size of 0 for an empty
         // payload is cached too.
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   /**
    * Never null, because the constructors start from a default instance; check hasSdkInfo to tell
    * a set value from the default.
    */
   public final SdkInfo getSdkInfo() {
      return this.sdkInfo;
   }

   public final boolean hasPushInfo() {
      return (this.bitField0 & 2) == 2;
   }

   public final PushInfo getPushInfo() {
      return this.pushInfo;
   }

   public final boolean hasDeviceInfo() {
      return (this.bitField0 & 4) == 4;
   }

   public final DeviceInfo getDeviceInfo() {
      return this.deviceInfo;
   }

   public final boolean hasTimeInfo() {
      return (this.bitField0 & 8) == 8;
   }

   public final TimeInfo getTimeInfo() {
      return this.timeInfo;
   }

   public final boolean hasLocationInfo() {
      return (this.bitField0 & 16) == 16;
   }

   public final LocationInfo getLocationInfo() {
      return this.locationInfo;
   }

   public final boolean hasNetworkInfo() {
      return (this.bitField0 & 32) == 32;
   }

   public final NetworkInfo getNetworkInfo() {
      return this.networkInfo;
   }

   public final boolean hasAppInfo() {
      return (this.bitField0 & 64) == 64;
   }

   public final AppInfo getAppInfo() {
      return this.appInfo;
   }

   public final boolean hasUserInfo() {
      return (this.bitField0 & 128) == 128;
   }

   public final UserInfo getUserInfo() {
      return this.userInfo;
   }

   public final boolean hasSessionInfo() {
      return (this.bitField0 & 256) == 256;
   }

   public final SessionInfo getSessionInfo() {
      return this.sessionInfo;
   }

   public final boolean hasEventInfo() {
      return (this.bitField0 & 512) == 512;
   }

   public final EventInfo getEventInfo() {
      return this.eventInfo;
   }

   public final boolean hasPageInfo() {
      return (this.bitField0 & 1024) == 1024;
   }

   public final PageInfo getPageInfo() {
      return this.pageInfo;
   }

   public final boolean hasClientInfo() {
      return (this.bitField0 & 2048) == 2048;
   }

   /**
    * Returns the default instance unless bit 2048 is set, which hasClientInfo reports.
    */
   public final ClientInfo getClientInfo() {
      return this.clientInfo;
   }
}
