/*
 * Holds an optional key for a PushInfo message and builds PushInfo objects from it. Bit 1 of
 * bitField0 records that the key was set, either by setKey or by parsing tag 10, and buildPartial
 * turns that bit into the result's bitField0. Copies (clone, c, d) run buildPartial and then
 * mergeFromPushInfo on a fresh builder, so a copy carries the key only when its bit is set.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class PushInfoBuilder extends com.google.protobuf.jpush.i {
   private int bitField0;
   private c keyBytes;


   PushInfoBuilder() {
      this.keyBytes = c.a;
   }


   static PushInfoBuilder create() {
      return new PushInfoBuilder();
   }

   /**
    * Skips the shared default instance and any other without a key, leaving this builder
    * unchanged.
    */
   public final PushInfoBuilder mergeFromPushInfo(PushInfo other) {
      if(other != PushInfo.getDefaultInstance() && other.hasKey()) {
         this.setKey(other.getKey());
      }

      return this;
   }

   public final PushInfoBuilder setKey(c key) {
      if(key == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 1;
         this.keyBytes = key;
         return this;
      }
   }

   public final PushInfo buildChecked() {
      PushInfo result = this.buildPartial();
      if(result.isValid()) {
         return result;
      } else {
         throw new m();
      }
   }

   @Override
   public final b a(d input, g extensionRegistry) {
      return this.parsePartialFrom(input, extensionRegistry);
   }

   public final PushInfo buildPartial() {
      PushInfo result = new PushInfo(this, (byte)0);
      int builderBits = this.bitField0;
      boolean hasKey;
      byte flags;
      // keyBytes is copied even when unset; only the result's bitField0 (0 or 1) tells whether it
      // was set.
      if((builderBits & 1) == 1) {
         hasKey = true;
      } else {
         hasKey = false;
      }

      result.key = this.keyBytes;
      if(hasKey) {
         flags = 1;
      } else {
         flags = 0;
      }

      result.bitField0 = flags;
      return result;
   }

   private PushInfoBuilder parsePartialFrom(d input, g extensionRegistry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         // For any other tag, a false result from input.b falls through to case 0 and stops
         // parsing, while a true result goes on to read the next tag.
         default:
            if(input.b(tag)) {
               continue;
            }
         case 0:
            return this;
         // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2); a later tag 10
         // overwrites the earlier key.
         case 10:
            this.bitField0 |= 1;
            this.keyBytes = input.d();
         }
      }
   }

   @Override
   public final l b(d input, g extensionRegistry) {
      return this.parsePartialFrom(input, extensionRegistry);
   }

   @Override
   public final i c() {
      return this.copyBuilder();
   }

   private PushInfoBuilder copyBuilder() {
      return (new PushInfoBuilder()).mergeFromPushInfo(this.buildPartial());
   }

   @Override
   public final Object clone() {
      return this.copyBuilder();
   }

   @Override
   public final b d() {
      return this.copyBuilder();
   }
}
