// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in and payment service that is not rebuilt.
// Members the app calls only.
// Nothing is installed until a run or test gives it a user with giveUser; then a SendAuth request is
// answered through the app's wxapi.WXEntryActivity with a code that the replacement server's WeChat
// stand-in (POST /sandbox/wechat/authorize) made for that user.
// A PayReq is answered through the app's wxapi.WXPayEntryActivity: unpaid (errCode -2, cancelled)
// unless a test has called setPaid(true); then it first sends the server's payment notice
// (POST /sandbox/wechat/paid with the prepay id), so the order becomes paid, and answers errCode 0.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {

    static final String SERVER = "http://api.weixin.qq.com";
    private static String[] user;
    private static boolean paid;

    /** A run or test signs a WeChat user in: openid, nickname, avatar URL. */
    public static void giveUser(String openid, String nickname, String headimgurl) {
        user = new String[]{openid, nickname, headimgurl};
    }

    /** Only a test sets this: the next payments go through (true) or are cancelled (false, the default). */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    /**
     * checkSignature is ignored, so no check of the WeChat app's signature is made, unlike the SDK
     * when it is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

    static String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.route(SERVER + path)).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // appId is ignored and nothing is registered, where the SDK registers the app id with
            // WeChat.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return user != null;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            final String[] who = user;
            final boolean pay = req instanceof PayReq, paying = paid;
            // A PayReq goes ahead even when no user was given and isWXAppInstalled is false, while
            // the SDK's sendReq fails when WeChat is missing. A request that is neither a PayReq
            // nor a SendAuth.Req always returns false.
            if (!pay && (who == null || !(req instanceof SendAuth.Req))) {
                return false;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent().setClassName(context, context.getPackageName()
                            + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("_wxapi_command_type", req.getType());
                    try {
                        if (pay) {
                            int code = BaseResp.ErrCode.ERR_USER_CANCEL;
                            if (paying) {
                                String reply = post("/sandbox/wechat/paid", "prepayid=" + enc(((PayReq) req).prepayId));
                                code = JSON.parseObject(reply).getString("error").isEmpty() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
                            }
                            intent.putExtra("_wxapi_baseresp_errcode", code);
                        } else {
                            String reply = post("/sandbox/wechat/authorize", "openid=" + enc(who[0]) + "&nickname=" + enc(who[1])
                                    + "&headimgurl=" + enc(who[2]));
                            intent.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK)
                                    .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state)
                                    .putExtra("_wxapi_sendauth_resp_token", JSON.parseObject(reply).getString("code"));
                        }
                    } catch (Exception e) {
                        intent.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(intent);
                        }
                    });
                }
            }).start();
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                return false;
            }
            final int type = intent.getIntExtra("_wxapi_command_type", 0);
            BaseResp resp;
            // Every type other than PayReq.TYPE becomes a SendAuth.Resp, and onReq is never
            // called. The SDK picks the response class by command type and hands WeChat's own
            // requests to onReq.
            if (type == PayReq.TYPE) {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            } else {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                resp = auth;
            }
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
