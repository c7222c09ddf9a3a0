/*
 * Signs a user in by phone and password, or through WeChat or Weibo, and returns result 111 to the
 * caller. Password login is a chain: NetUtils.login, then EaseManager.registerHx, then loginHx,
 * then goIndex. goIndex saves the user's fields, sets the JPush alias, refreshes the shop cart and
 * finishes. The loading dialog stays up across the whole chain, and each failure branch dismisses
 * it. The register and find-password screens are opened for result, and their result 111 refills
 * the form from saved preferences. onResume finishes the screen at once if GlobalParam already
 * reports a login.
 */
package com.garlaren.mingjiu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.fragment.ShopCarController;
import com.garlaren.mingjiu.huanxin.EaseManager;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.ClearEditText;
import com.garlaren.mingjiu.wxapi.WeiBoLogin;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Set;

public class LoginActivity extends BaseActivity {

    /**
     * Request code used for both RegisterActivity and FindPwdActivity. onActivityResult accepts it
     * only together with result code 111.
     */
    public static final int REGISTER_FINISH = 123;
    @ViewInject(R.id.tv_title)
    protected TextView tv_title;

    @ViewInject(R.id.etName)
    protected ClearEditText etName;
    @ViewInject(R.id.etPwd)
    protected ClearEditText etPwd;
    @ViewInject(R.id.ll_wechat)
    protected LinearLayout ll_wechat;
    @ViewInject(R.id.ll_weibo)
    protected LinearLayout ll_weibo;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so it is replaced each time init runs and stays set after this activity finishes.
     */
    public static IWXAPI api;
    private String name;
    private String pwd;
    public final static String App_Secret = "YOUR_WECHAT_APP_SECRET";

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void init(Bundle state) {
        tv_title.setText("登陆");
        // The API must be created and registered here, because the ll_wechat click calls
        // isWXAppInstalled and sendReq on it.
        initWXLogin();
        //init sdk
        ShareSDK.initSDK(this);
    }

    private void initWXLogin() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @OnClick(
            {
                    R.id.tvRegister,
                    R.id.tvFindPwd,
                    R.id.tvLogin,
                    R.id.ll_wechat,
                    R.id.ll_weibo
            }
    )
    public void toClick(View view) {
        switch (view.getId()) {
            case R.id.tvRegister:
                intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REGISTER_FINISH);
                break;
            case R.id.tvFindPwd:
                intent = new Intent(this, FindPwdActivity.class);
                startActivityForResult(intent, REGISTER_FINISH);
                break;
            case R.id.tvLogin:
                login();
                break;
            case R.id.ll_wechat:
                // Stops before any auth request is sent when the WeChat client is missing.
                if (!api.isWXAppInstalled()) {//判断有没有安装微信
                    Toast.makeText(this, "您还没有安装微信客户端", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Sends an authorization request for the snsapi_userinfo scope; WeChat echoes the
                // state string back in its response. This method does not wait for that response.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                api.sendReq(req);
                break;
            case R.id.ll_weibo:
                // Weibo success goes through loggedIn, which saves no user fields here. Failure
                // only closes the dialog and shows no message.
                loadingDialog.show();
                WeiBoLogin.login(new WeiBoLogin.WeiBoCallback() {
                    @Override
                    public void onSuccess() {
                        loadingDialog.dismiss();
                        loggedIn();
                    }

                    @Override
                    public void onFail(int error_code) {
                        loadingDialog.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure. A wrong-length phone, for example 12
     * digits, also shakes the field. Both values are trimmed before checking and sending.
     */
    private void login() {
        final String phone = etName.getText().toString().trim();
        final String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号不能为空");
        } else if (phone.length() != 11) {
            etName.setShakeAnimation();
            ToastUtils.show(this, "手机号码格式不正确");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "密码不能为空");
        } else {//登录
            loadingDialog.show();
            NetUtils.login(phone, password, new NetUtils.OnNetWorkCallBack<UserBean>() {
                @Override
                public void onReturn(final UserBean info) {
                    if (TextUtils.isEmpty(info.error)) {//请求成功
                        //注册环信
                        EaseManager.registerHx(phone, "123456", new EaseManager.HxCallback() {
                            @Override
                            public void onSuccess() {
                                loginHx(phone, password, info);
                            }

                            @Override
                            public void OnError(int error) {
                                if (error == -1015) {
                                    loginHx(phone, password, info);
                                } else {
                                    // Other registration errors close the dialog without a
                                    // message, and the server login result is not saved.
                                    loadingDialog.dismiss();
                                }
                            }
                        });

                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.show(LoginActivity.this, info.error);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    loadingDialog.dismiss();
                    ToastUtils.show(LoginActivity.this, "连接服务器失败");
                }
            });
        }
    }

    /**
     * Second step of the chain. Only a successful chat login reaches goIndex; on error the dialog
     * closes and nothing is saved.
     */
    public void loginHx(final String phone, final String password, final UserBean info) {
        EaseManager.loginHx(phone, password, new EaseManager.HxCallback() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                //登录处理数据
                goIndex(info, phone);
            }

            @Override
            public void OnError(int error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Dereferences info.user, so the server response must carry a user object whenever error is
     * empty. TOKEN is saved as true alongside the user fields.
     */
    public void goIndex(final UserBean info, String phone) {
        SharedPreferencesUtils.saveString(this, "userId", info.user.id);
        SharedPreferencesUtils.saveString(this, "nickname", info.user.nick);
        SharedPreferencesUtils.saveString(this, "mobile", phone);
        SharedPreferencesUtils.saveString(this, "avatar", info.user.head);
        SharedPreferencesUtils.saveString(this, "bgpic", info.user.bgpic);
        SharedPreferencesUtils.saveString(this, "sex", info.user.sex);
        SharedPreferencesUtils.saveString(this, "certificate", info.user.certificate);
        SharedPreferencesUtils.saveBoolean(this, "TOKEN", true);
        // The alias is "ZCLM" plus the user id, e.g. id "42" gives "ZCLM42". A result code of 0
        // logs the id; any other result is ignored.
        JPushInterface.setAlias(this, "ZCLM" + info.user.id, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    LogUtils.e(getClass(), info.user.id);
                }
            }
        });
        // Runs only after the user fields above have been saved.
        ShopCarController.updateShopCart();
        ToastUtils.show(LoginActivity.this, "登陆成功");
        setResult(111);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a login is already recorded, the screen closes on every resume, including the first
        // one after init.
        if (GlobalParam.isLogin(this, false)) {
            loggedIn();
        }
    }

    /**
     * Shared by Weibo success and onResume. It takes the alias id from GlobalParam instead of a
     * UserBean and ignores the alias result.
     */
    private void loggedIn() {
        ToastUtils.show(LoginActivity.this, "登陆成功");
        JPushInterface.setAlias(LoginActivity.this, "ZCLM" + GlobalParam.getUserId(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
        ShopCarController.updateShopCart();
        setResult(111);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RegisterActivity writes the "phone" and "password" keys in this code. After a
        // FindPwdActivity result the fields therefore get the last registered values, or empty
        // strings by default.
        if (requestCode == REGISTER_FINISH && resultCode == 111) {
            String phone = SharedPreferencesUtils.getString(this, "phone", "");
            String pwd = SharedPreferencesUtils.getString(this, "password", "");
            etName.setText(phone);
            etPwd.setText(pwd);
        }
    }
}
