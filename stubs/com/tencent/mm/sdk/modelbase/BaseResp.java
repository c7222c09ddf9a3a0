// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and payment service that is not rebuilt.
// Members the app calls only.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
