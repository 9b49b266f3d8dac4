// Stand-in for JPush's TagAliasCallback, the answer to d.a(Context, alias, tags, callback) (see d.java).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
