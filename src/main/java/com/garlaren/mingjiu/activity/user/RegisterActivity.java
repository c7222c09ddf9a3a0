/*
 * Creates an account by phone, password and SMS code. getSmsCode stores the server's code in
 * smsCode, and register checks the form against it. register then creates a chat account with
 * EaseManager.registerHx using the same phone and password, and only after that registers with
 * NetUtils.register. On success the phone and password are saved to preferences and result 111 is
 * returned, which LoginActivity uses to fill in its login form.
 */
package com.garlaren.mingjiu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.BaseResult;
import com.garlaren.mingjiu.huanxin.EaseManager;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.etName)
    protected EditText etName;
    @ViewInject(R.id.etPwd)
    protected EditText etPwd;
    @ViewInject(R.id.etCode)
    protected EditText etCode;
    @ViewInject(R.id.tv_title)
    protected TextView tv_title;
    @ViewInject(R.id.tvGetCode)
    protected TextView tvGetCode;

    /**
     * Null until getSmsCode succeeds, so until then register rejects any entered code as
     * incorrect.
     */
    public String smsCode;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void init(Bundle state) {
        tv_title.setText("快速注册");

    }

    @OnClick(
            {
                    R.id.tvRegister,
                    R.id.tvGetCode,
                    R.id.tvToLogin,
                    R.id.tv_agreement
            }

    )
    public void toClick(View view) {
        switch (view.getId()) {
            case R.id.tvRegister:
                register();
                break;
            case R.id.tvGetCode:
                getSmsCode();
                break;
            // Finishes without setting a result, so LoginActivity's onActivityResult leaves its
            // fields unchanged.
            case R.id.tvToLogin:
                finish();
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, UserAgentActivity.class));
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        final String phone = etName.getText().toString().trim();
        final String password = etPwd.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号不能为空");
        } else if (phone.length() != 11) {
            ToastUtils.show(this, "格式不正确");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "密码不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "验证码不能为空");
        } else if (!code.equals(smsCode)) {
            ToastUtils.show(this, "验证码不正确");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.show(this, "密码不能小于6位或大于16位");
        } else {
            loadingDialog.show();
            // The chat account is created first. The server registration runs only from onSuccess,
            // which OnError also calls directly for error -1015.
            EaseManager.registerHx(phone, password, new EaseManager.HxCallback() {
                @Override
                public void onSuccess() {
                    //注册成功向自己服务器注册
                    NetUtils.register(phone, password, code, new NetUtils.OnNetWorkCallBack<BaseResult>() {
                        @Override
                        public void onReturn(final BaseResult info) {
                            loadingDialog.dismiss();
                            if (TextUtils.isEmpty(info.error)) {
                                ToastUtils.show(RegisterActivity.this, "注册成功");
                                // These are the keys LoginActivity.onActivityResult reads to
                                // pre-fill the login form after result 111.
                                SharedPreferencesUtils.saveString(RegisterActivity.this, "phone", phone);
                                SharedPreferencesUtils.saveString(RegisterActivity.this, "password", password);
                                setResult(111);
                                finish();
                            } else {
                                // The chat account already exists at this point, so a retry
                                // reaches the server again through the -1015 branch below.
                                ToastUtils.show(RegisterActivity.this, info.error);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String err) {
                            loadingDialog.dismiss();
                            ToastUtils.show(RegisterActivity.this, "连接服务器失败");
                        }
                    });

                }

                @Override
                public void OnError(int error) {
                    if (error == -1015) {//环信账号已在上次注册时建好，继续向自己服务器注册
                        // Reuses the same server registration path instead of repeating it, and
                        // the return skips the failure handling below.
                        onSuccess();
                        return;
                    }
                    loadingDialog.dismiss();
                    // Any other chat registration error stops here and never contacts the server.
                    ToastUtils.show(RegisterActivity.this, "注册失败，请重试");
                }
            });

        }
    }

    /**
     * 发送短信验证码
     */
    private void getSmsCode() {
        String phone = etName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号不能为空");
        } else if (phone.length() != 11) {
            ToastUtils.show(this, "格式不正确");
        } else {
            tvGetCode.setEnabled(false);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                // Decremented before use, so ticks 1 to 61 show 60 down to 0. Tick 62 sees -1,
                // restores the button and cancels the timer.
                int time = 61;

                @Override
                public void run() {
                    time--;
                    if (time >= 0) {
                        // The timer thread cannot touch views, so each update is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvGetCode.setText(time + "秒");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvGetCode.setText("获取验证码");
                                tvGetCode.setEnabled(true);
                                timer.cancel();
                            }
                        });
                    }
                }
            }, 1000, 1000);
            NetUtils.getSmsCode(phone, "", new NetUtils.OnNetWorkCallBack<BaseResult>() {
                @Override
                public void onReturn(BaseResult info) {
                    // On a server error the countdown is stopped and the button is re-enabled
                    // right away, so the user can request again.
                    if (TextUtils.isEmpty(info.error)) {
                        smsCode = info.scode;
                        ToastUtils.show(RegisterActivity.this, "已发送验证码到您的手机");
                    } else {
                        ToastUtils.show(RegisterActivity.this, info.error);
                        timer.cancel();
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException error, String err) {
                    // Network failure resets the button the same way and then reports the error.
                    timer.cancel();
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setEnabled(true);
                    ToastUtils.show(RegisterActivity.this, "连接服务器失败");
                }
            });
        }
    }
}
