/*
 * Holds one stats entry as six optional fields, numbered 1 to 6 in declaration order from
 * eventType to retryCount. Bits 1, 2, 4, 8, 16 and 32 of bitField0 mark which fields are present.
 * c() sums a per-field e.c or e.b value over the present fields and caches the total. a() calls
 * c() first and then passes each present field, with its number, to output.a. The results of both
 * c() and isValid are memoized, with -1 meaning not yet computed.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

public final class StatsRecord extends h {

   /**
    * Made by the no-argument constructor: every value is zeroed or defaulted and bitField0 is 0,
    * so no field counts as present.
    */
   private static final StatsRecord DEFAULT_INSTANCE = new StatsRecord();
   int bitField0;
   int eventType;
   int eventCode;
   long timestamp;
   c payloadBytes;
   PayloadInfo payloadInfo;
   int retryCount;
   private byte memoizedIsInitialized = -1;
   /**
    * Filled by c() and never cleared in this class, so the fields must not change after the first
    * c() or a() call.
    */
   private int memoizedSerializedSize = -1;


   private StatsRecord(StatsRecordBuilder builder) {
      super((byte) 0);
   }

   public static StatsRecord getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }


   private StatsRecord() {
      this.eventType = 0;
      this.eventCode = 0;
      this.timestamp = 0L;
      this.payloadBytes = c.a;
      this.payloadInfo = PayloadInfo.getDefaultInstance();
      this.retryCount = 0;
   }

   /**
    * Starts from an empty builder and copies the prototype's set fields into it.
    */
   public static StatsRecordBuilder newBuilder(StatsRecord prototype) {
      return newBuilder().mergeFromStatsRecord(prototype);
   }

   public static StatsRecordBuilder newBuilder() {
      return StatsRecordBuilder.create();
   }

   StatsRecord(StatsRecordBuilder builder, byte unused) {
      this(builder);
   }

   @Override
   public final void a(e output) throws IOException {
      // Calls c() first so its cache is filled before any field is passed to output.
      this.c();
      if((this.bitField0 & 1) == 1) {
         output.a(1, this.eventType);
      }

      if((this.bitField0 & 2) == 2) {
         output.a(2, this.eventCode);
      }

      if((this.bitField0 & 4) == 4) {
         output.a(3, this.timestamp);
      }

      if((this.bitField0 & 8) == 8) {
         output.a(4, this.payloadBytes);
      }

      if((this.bitField0 & 16) == 16) {
         output.a(5, this.payloadInfo);
      }

      if((this.bitField0 & 32) == 32) {
         output.a(6, this.retryCount);
      }

   }

   public final boolean hasEventType() {
      return (this.bitField0 & 1) == 1;
   }

   // Memoized initialization check; there are no required fields
   public final boolean isValid() {
      // memoizedIsInitialized is only ever assigned 1 in this class, so this returns true on every
      // call.
      byte initialized = this.memoizedIsInitialized;
      if(initialized != -1) {
         return initialized == 1;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public final int c() {
      // Adds, for each present field, e.c (int fields 1, 2 and 6) or e.b (fields 3, 4 and 5)
      // called with its field number. For example, with only bits 1 and 4 set, the total is e.c(1,
      // eventType) + e.b(3, timestamp).
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            size = 0 + e.c(1, this.eventType);
         }

         if((this.bitField0 & 2) == 2) {
            size += e.c(2, this.eventCode);
         }

         if((this.bitField0 & 4) == 4) {
            size += e.b(3, this.timestamp);
         }

         if((this.bitField0 & 8) == 8) {
            size += e.b(4, this.payloadBytes);
         }

         if((this.bitField0 & 16) == 16) {
            size += e.b(5, this.payloadInfo);
         }

         if((this.bitField0 & 32) == 32) {
            size += e.c(6, this.retryCount);
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public final int getEventType() {
      return this.eventType;
   }

   public final boolean hasEventCode() {
      return (this.bitField0 & 2) == 2;
   }

   public final int getEventCode() {
      return this.eventCode;
   }

   public final boolean hasTimestamp() {
      return (this.bitField0 & 4) == 4;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final boolean hasPayloadBytes() {
      return (this.bitField0 & 8) == 8;
   }

   public final c getPayloadBytes() {
      return this.payloadBytes;
   }

   public final boolean hasPayloadInfo() {
      return (this.bitField0 & 16) == 16;
   }

   public final PayloadInfo getPayloadInfo() {
      return this.payloadInfo;
   }

   public final boolean hasRetryCount() {
      return (this.bitField0 & 32) == 32;
   }

   public final int getRetryCount() {
      return this.retryCount;
   }
}
