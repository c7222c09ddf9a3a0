/*
 * Receives the WeChat SDK callback after a login authorization and turns it into a signed-in app
 * session through a chain of asynchronous calls. The auth code from onResp is exchanged for an
 * access token and openid. Those fetch the WeChat nickname and avatar. The openid is then
 * registered with EaseManager, or only logged in if it is already registered. After a successful
 * chat login, the app's own login call runs and its user fields are saved to SharedPreferences.
 * The loading dialog shown in onResp stays up across the chain, and every ending branch dismisses
 * it where needed, shows a toast on failure and calls finish().
 */
package com.garlaren.mingjiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.bean.WechatResult;
import com.garlaren.mingjiu.bean.WechatUserInfo;
import com.garlaren.mingjiu.huanxin.EaseManager;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Needs LoginActivity.api to be set before WeChat launches this activity; handleIntent
     * dispatches the result to onReq or onResp on this object.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.api.handleIntent(getIntent(), this);
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {


        // Brings the app's own launch activity forward; the message itself is not read.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);

    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only WXAppExtendObject payloads are shown; a null message, null media object or any
        // other media type is ignored without feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;

            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信授权返回后的处理
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(getClass(), resp.errCode + ",微信回调");
        // On ERR_OK the response is cast to SendAuth.Resp, so every successful response reaching
        // here is assumed to come from an auth request.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // This dialog stays open through the token, profile, chat and app-login steps and is
            // dismissed by whichever callback ends the chain.
            LoadingUtils.show(this);
            getAccessToken(code);
        } else {
            // Cancellation, denial and every other non-OK code take this same path, so the user
            // sees one message and the screen closes.
            ToastCommom.createToastConfig().ToastShow(this, "授权失败");
            finish();
        }
    }

    /**
     * 获取access_token
     */
    public void getAccessToken(String code) {

        // First step of the chain: the one-time code is traded for a WechatResult whose
        // access_token and openid feed wechatUserInfo.
        NetUtils.wechatAccessToken(code, new NetUtils.OnNetWorkCallBack<WechatResult>() {
            @Override
            public void onReturn(WechatResult result) {
                wechatUserInfo(result.access_token, result.openid);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LoadingUtils.dismiss();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, arg1);
                finish();
            }
        });
    }

    /**
     * 获取微信个人信息
     *
     * @param access_token
     * @param openId
     */
    public void wechatUserInfo(String access_token, final String openId) {
        // openId is final so the nested chat callbacks can reuse it as the chat account name and
        // as the id sent to wechatLogin.
        NetUtils.wechatUserInfo(access_token, openId, new NetUtils.OnNetWorkCallBack<WechatUserInfo>() {
            @Override
            public void onReturn(final WechatUserInfo userInfo) {
                LogUtils.e(getClass(), userInfo.nickname + "----" + userInfo.headimgurl);
                // Registration is tried on every WeChat login. The same fixed string is passed
                // here and to both loginHx calls, so all three must stay equal or a later login
                // would be checked against a different value.
                EaseManager.registerHx(openId, "123456", new EaseManager.HxCallback() {
                    @Override
                    public void onSuccess() {
                        // A freshly registered account logs in at once, and only a successful
                        // login moves on to the app login.
                        EaseManager.loginHx(openId, "123456", new EaseManager.HxCallback() {

                            @Override
                            public void onSuccess() {
                                // userInfo is final so its nickname and avatar URL are still
                                // reachable two callbacks deep.
                                wechatLogin(openId, userInfo.nickname, userInfo.headimgurl);
                            }

                            @Override
                            public void OnError(int arg0) {
                                LoadingUtils.dismiss();
                                ToastCommom.createToastConfig().ToastShow(MyApplication.context, "登录失败");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void OnError(int code) {
                        // -1015: 账号已注册，直接登录
                        if(code == -1015){
                            // Follows the same steps as after a fresh registration, so both routes
                            // end in the same wechatLogin call.
                            EaseManager.loginHx(openId, "123456", new EaseManager.HxCallback() {
                                @Override
                                public void onSuccess() {
                                    wechatLogin(openId, userInfo.nickname, userInfo.headimgurl);
                                }

                                @Override
                                public void OnError(int arg0) {
                                    LoadingUtils.dismiss();
                                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, "登录失败");
                                    finish();
                                }
                            });
                        }else{
                            // Any other registration error ends the chain without trying a chat
                            // login.
                            LoadingUtils.dismiss();
                            ToastCommom.createToastConfig().ToastShow(MyApplication.context,"登录失败");
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LoadingUtils.dismiss();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, arg1);
                finish();
            }
        });
    }

    /**
     * 微信登录接口
     *
     * @param nickname
     * @param headUrl
     */
    public void wechatLogin(String openId, String nickname, String headUrl) {
        // Last step, reached only after a chat login succeeds. The openid, the literal "WX", the
        // nickname and the avatar URL are sent together.
        NetUtils.wechatLogin(openId, "WX", nickname, headUrl, new NetUtils.OnNetWorkCallBack<UserBean>() {
            @Override
            public void onReturn(UserBean userBean) {
                LoadingUtils.dismiss();
                // 账号登录成功的处理
                SharedPreferencesUtils.saveString(MyApplication.context, "userId", userBean.user.id);
                SharedPreferencesUtils.saveString(MyApplication.context, "nickname", userBean.user.nick);
                // Writes an empty string, overwriting any mobile value kept from an earlier
                // session.
                SharedPreferencesUtils.saveString(MyApplication.context, "mobile", "");
                SharedPreferencesUtils.saveString(MyApplication.context, "avatar", userBean.user.head);
                SharedPreferencesUtils.saveString(MyApplication.context, "bgpic", userBean.user.bgpic);
                SharedPreferencesUtils.saveString(MyApplication.context, "sex", userBean.user.sex);
                SharedPreferencesUtils.saveString(MyApplication.context, "certificate", userBean.user.certificate);
                // Written after all user fields and only on this success path, so it is never set
                // true while the fields are missing.
                SharedPreferencesUtils.saveBoolean(MyApplication.context, "TOKEN", true);

                // The screen closes only after every field has been saved.
                finish();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                LoadingUtils.dismiss();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, arg1);
                finish();
            }
        });
    }
}
