// Stand-in for JPush (cn.jpush.android.api), a push service that is not rebuilt: it keeps the alias
// that setAlias sets and answers its callback. Members the app calls only.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {

    private static String alias;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        // Always succeeds, and answers synchronously; JPush answers asynchronously.
        callback.gotResult(0, newAlias, Collections.<String>emptySet());
    }

    public static String getAlias() {
        return alias;
    }
}
