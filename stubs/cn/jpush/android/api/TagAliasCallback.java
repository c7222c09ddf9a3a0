// Stand-in for JPush (cn.jpush.android.api), a push service that is not rebuilt: it keeps the alias
// that setAlias sets and answers its callback. Members the app calls only.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
