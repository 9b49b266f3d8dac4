// Stand-in for cn.jpush.b.a.a.h, a packet of the JPush SDK's connection (obfuscated name): g is the
// error code BufferReader sets (10000) when a field can't be read.
package cn.jpush.b.a.a;

public class h {

    public int g;

    @Override
    public String toString() {
        return "packet error code " + g;
    }
}
