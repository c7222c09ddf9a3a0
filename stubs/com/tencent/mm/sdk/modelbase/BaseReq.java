// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and payment service that is not rebuilt.
// Members the app calls only.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
