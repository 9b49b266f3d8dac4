/*
 * Holds a token as two optional fields, tokenType (field 1) and tokenValue (field 2), with bit 1
 * of bitField0 marking tokenType and bit 2 marking tokenValue. c() caches its per-field total in
 * memoizedSerializedSize. a() calls c() and then passes each present field to output.a.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

public final class TokenInfo extends h {

   /**
    * bitField0 stays 0 here, so neither field counts as present.
    */
   private static final TokenInfo DEFAULT_INSTANCE = new TokenInfo();
   int bitField0;
   int tokenType;
   c tokenValue;
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;


   private TokenInfo(TokenInfoBuilder builder) {
      super((byte) 0);
   }

   public static TokenInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }


   public static TokenInfoBuilder newBuilder(TokenInfo prototype) {
      return newBuilder().mergeFromTokenInfo(prototype);
   }

   public static TokenInfoBuilder newBuilder() {
      return TokenInfoBuilder.create();
   }

   TokenInfo(TokenInfoBuilder builder, byte unused) {
      this(builder);
   }

   private TokenInfo() {
      this.tokenType = 0;
      this.tokenValue = c.a;
   }

   @Override
   public final void a(e output) throws IOException {
      this.c();
      // Fields go out in number order, each only when its bit is set.
      if((this.bitField0 & 1) == 1) {
         output.a(1, this.tokenType);
      }

      if((this.bitField0 & 2) == 2) {
         output.a(2, this.tokenValue);
      }

   }

   public final boolean hasTokenType() {
      return (this.bitField0 & 1) == 1;
   }

   @Override
   public final int c() {
      // Later calls return the cached total unchanged. For example, with bitField0 2 only e.b(2,
      // tokenValue) is counted.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.bitField0 & 1) == 1) {
            size = 0 + e.c(1, this.tokenType);
         }

         if((this.bitField0 & 2) == 2) {
            size += e.b(2, this.tokenValue);
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public final int getTokenType() {
      return this.tokenType;
   }

   public final boolean hasTokenValue() {
      return (this.bitField0 & 2) == 2;
   }

   public final c getTokenValue() {
      return this.tokenValue;
   }
}
