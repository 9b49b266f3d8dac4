/*
 * Collects the two fields of a TokenInfo, tokenType (bit 1) and tokenValue (bit 2), from setters,
 * from another TokenInfo, or by reading tagged input in b(d, g). build() copies both values and
 * the bit mask into a new TokenInfo, and c() returns a fresh builder merged from such a build.
 */
package cn.jpush.protocol;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;

public final class TokenInfoBuilder extends i {
    private int bitField0;
    private int tokenType;
    private c tokenValue;

    TokenInfoBuilder() {
        // tokenValue starts as c.a so build() has a non-null value even if it is never set.
        this.tokenValue = c.a;
    }

    static TokenInfoBuilder create() {
        return new TokenInfoBuilder();
    }

    public final TokenInfoBuilder mergeFromTokenInfo(TokenInfo other) {
        // The shared default instance adds nothing; otherwise only fields whose has method is true
        // are copied.
        if (other != TokenInfo.getDefaultInstance()) {
            if (other.hasTokenType()) {
                setTokenType(other.getTokenType());
            }
            if (other.hasTokenValue()) {
                setTokenValue(other.getTokenValue());
            }
        }
        return this;
    }

    public final TokenInfoBuilder setTokenType(int tokenType) {
        bitField0 |= 1;
        this.tokenType = tokenType;
        return this;
    }

    public final TokenInfoBuilder setTokenValue(c tokenValue) {
        // Null is refused before bit 2 is set, leaving the builder unchanged.
        if (tokenValue == null) {
            throw new NullPointerException();
        }
        bitField0 |= 2;
        this.tokenValue = tokenValue;
        return this;
    }

    public final TokenInfo build() {
        TokenInfo result = new TokenInfo(this, (byte) 0);
        result.tokenType = tokenType;
        result.tokenValue = tokenValue;
        result.bitField0 = bitField0;
        return result;
    }

    @Override
    public final TokenInfoBuilder b(d input, g extensionRegistry) {
        while (true) {
            int tag = input.a();
            // Tag 8 is field 1 as a varint ((1 << 3) | 0) and tag 18 is field 2 length-delimited
            // ((2 << 3) | 2); tag 0 ends the input.
            switch (tag) {
            case 0:
                return this;
            case 8:
                setTokenType(input.c());
                break;
            case 18:
                setTokenValue(input.d());
                break;
            default:
                if (!input.b(tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final TokenInfoBuilder c() {
        return new TokenInfoBuilder().mergeFromTokenInfo(build());
    }
}
