/*
 * Collects the key, value, sdkVersion and extra fields of an SdkInfo message, through the setters
 * or by parsing tagged input, then builds an SdkInfo from them. Each field owns one bit of
 * bitField0 (key 1, value 2, sdkVersion 4, extra 8). Every setter and parse branch sets that bit,
 * and buildPartial carries it over to the result. Copies go through buildPartial and
 * mergeFromSdkInfo, so only fields whose bit is set reach the copy.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class SdkInfoBuilder extends com.google.protobuf.jpush.i {
   private int bitField0;
   private int sdkVersion;
   private c keyBytes;
   private c valueBytes;
   private c extraBytes;


   SdkInfoBuilder() {
      this.keyBytes = c.a;
      this.valueBytes = c.a;
      this.extraBytes = c.a;
   }


   static SdkInfoBuilder create() {
      return new SdkInfoBuilder();
   }

   /**
    * Accepts any int, including 0, and still sets bit 4, so the value counts as set.
    */
   public final SdkInfoBuilder setSdkVersion(int sdkVersion) {
      this.bitField0 |= 4;
      this.sdkVersion = sdkVersion;
      return this;
   }

   /**
    * Copies only the fields that other marks as set, replacing this builder's values for them and
    * leaving the rest as they were. The shared default instance is skipped entirely.
    */
   public final SdkInfoBuilder mergeFromSdkInfo(SdkInfo other) {
      if(other != SdkInfo.getDefaultInstance()) {
         if(other.hasKey()) {
            this.setKey(other.getKey());
         }

         if(other.hasValue()) {
            this.setValue(other.getValue());
         }

         if(other.hasSdkVersion()) {
            this.setSdkVersion(other.getSdkVersion());
         }

         if(other.hasExtra()) {
            this.setExtra(other.getExtra());
         }
      }

      return this;
   }

   public final SdkInfoBuilder setKey(c key) {
      if(key == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 1;
         this.keyBytes = key;
         return this;
      }
   }

   public final SdkInfo buildChecked() {
      SdkInfo result = this.buildPartial();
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

   public final SdkInfoBuilder setValue(c value) {
      if(value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 2;
         this.valueBytes = value;
         return this;
      }
   }

   /**
    * All four values are copied whatever their bits, and the result's bitField0 gets the same
    * bits. For example, bitField0 5 (key and sdkVersion) gives flags 1, then nextFlags 1, then
    * flags 5, so the result gets 5.
    */
   public final SdkInfo buildPartial() {
      int flags = 1;
      SdkInfo result = new SdkInfo(this, (byte)0);
      int builderBits = this.bitField0;
      if((builderBits & 1) != 1) {
         flags = 0;
      }

      result.key = this.keyBytes;
      int nextFlags = flags;
      if((builderBits & 2) == 2) {
         nextFlags = flags | 2;
      }

      result.value = this.valueBytes;
      flags = nextFlags;
      if((builderBits & 4) == 4) {
         flags = nextFlags | 4;
      }

      result.sdkVersion = this.sdkVersion;
      builderBits = flags;
      if((this.bitField0 & 8) == 8) {
         builderBits = flags | 8;
      }

      result.extra = this.extraBytes;
      result.bitField0 = builderBits;
      return result;
   }

   /**
    * Tags follow the (field << 3) | wireType rule. 10, 18 and 34 are fields 1, 2 and 4 as
    * length-delimited data, and 24 is field 3 as a varint. A repeated tag overwrites the earlier
    * value. A tag of 0, or false from input.b for any other tag, ends parsing.
    */
   private SdkInfoBuilder parsePartialFrom(d input, g extensionRegistry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            return this;
         case 10:
            this.bitField0 |= 1;
            this.keyBytes = input.d();
            break;
         case 18:
            this.bitField0 |= 2;
            this.valueBytes = input.d();
            break;
         case 24:
            this.bitField0 |= 4;
            this.sdkVersion = input.c();
            break;
         case 34:
            this.bitField0 |= 8;
            this.extraBytes = input.d();
            break;
         default:
            if(!input.b(tag)) {
               return this;
            }
         }
      }
   }

   @Override
   public final i c() {
      return this.copyBuilder();
   }

   private SdkInfoBuilder copyBuilder() {
      return (new SdkInfoBuilder()).mergeFromSdkInfo(this.buildPartial());
   }

   public final SdkInfoBuilder setExtra(c extra) {
      if(extra == null) {
         throw new NullPointerException();
      } else {
         this.bitField0 |= 8;
         this.extraBytes = extra;
         return this;
      }
   }

   @Override
   public final Object clone() {
      return this.copyBuilder();
   }

   @Override
   public final l b(d input, g extensionRegistry) {
      return this.parsePartialFrom(input, extensionRegistry);
   }

   @Override
   public final b d() {
      return this.copyBuilder();
   }
}
