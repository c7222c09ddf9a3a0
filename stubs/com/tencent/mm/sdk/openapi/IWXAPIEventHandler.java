// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and payment service that is not rebuilt.
// Members the app calls only.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
