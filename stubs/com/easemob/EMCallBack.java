// Stand-in for the EaseMob chat service (com.easemob 2.x), which is a sign-in/chat service and is not
// rebuilt: it keeps accounts in memory. Members the app calls only.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
