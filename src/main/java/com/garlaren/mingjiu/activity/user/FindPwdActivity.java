/*
 * Resets or changes an account password by phone number, checked with an SMS code. getCode asks
 * the server for a code and keeps it in smsCode. changePwd then checks the form against it before
 * calling NetUtils.lostpwd, so getCode must succeed before changePwd can pass. A non-empty "flag"
 * extra switches to change-password mode with the phone pre-filled. On success the activity
 * returns result 111 to its caller.
 */
package com.garlaren.mingjiu.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.BaseResult;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdActivity extends BaseActivity {
    @ViewInject(R.id.etName)
    protected EditText etName;
    @ViewInject(R.id.etPwd)
    protected EditText etPwd;

    @ViewInject(R.id.et_cpwd)
    protected EditText et_cpwd;

    @ViewInject(R.id.etCode)
    protected EditText etCode;

    @ViewInject(R.id.tvRegister)
    protected TextView tvRegister;
    @ViewInject(R.id.tvGetCode)
    protected TextView tvGetCode;
    /**
     * Code returned by the server in getCode. It stays null until a request succeeds, and
     * code.equals(null) is false, so changePwd rejects every entered code until then.
     */
    private String smsCode;
    /**
     * Read once in init. When it is absent or empty the screen is in find-password mode; when it
     * is "1", changePwd also resets saved preferences after success.
     */
    private String flag;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_find_pwd);
    }

    @Override
    public void init(Bundle state) {
        // The title depends only on whether a flag extra was passed. In change mode the phone
        // extra fills etName, and the user can still edit it.
        flag = getIntent().getStringExtra("flag");
        if (TextUtils.isEmpty(flag)) {
            setTopTitle("找回密码");
        } else {
            setTopTitle("修改密码");
            String phone = getIntent().getStringExtra("phone");
            etName.setText(phone);
        }
    }

    @OnClick(
            {
                    R.id.tvGetCode,
                    R.id.tvRegister
            }
    )
    public void toClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetCode:
                getCode();
                break;
            case R.id.tvRegister:
                changePwd();
                break;
        }
    }

    /**
     * Each check shows one toast and stops at the first failure, in the order written. For
     * example, phone "1380013800" (10 characters) shows the format toast. Only the code check is
     * made before the 6–16 character password length check. All fields are trimmed first, so a
     * padded password is measured and sent without its spaces.
     */
    private void changePwd() {
        final String phone = etName.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        String cpwd = et_cpwd.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号不能为空");
        } else if (phone.length() != 11) {
            ToastUtils.show(this, "格式不正确");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, "密码不能为空");
        } else if (TextUtils.isEmpty(cpwd)) {
            ToastUtils.show(this, "确认密码不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "验证码不能为空");
        } else if (!code.equals(smsCode)) {
            ToastUtils.show(this, "验证码不正确");
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.show(this, "密码不能小于6位或大于16位");
        } else if (!pwd.equals(cpwd)) {
            ToastUtils.show(this, "请检查新密码和确认密码是否一致");
        } else {
            // The dialog shown here is dismissed in both callbacks, so every outcome of the
            // request closes it.
            loadingDialog.show();
            NetUtils.lostpwd(phone, pwd, code, new NetUtils.OnNetWorkCallBack<UserBean>() {
                @Override
                public void onReturn(UserBean info) {
                    loadingDialog.dismiss();
                    // An empty error field is how the server reports success.
                    if (TextUtils.isEmpty(info.error)) {
                        if ("1".equals(flag)) {
                            ToastUtils.show(FindPwdActivity.this, "修改密码成功,请重新登录");
                            // isConfig is written after clear, so it is the one value that remains
                            // set once the other saved preferences are wiped.
                            SharedPreferencesUtils.clear(FindPwdActivity.this);
                            SharedPreferencesUtils.saveBoolean(FindPwdActivity.this, "isConfig", true);
                            setResult(111);
                            finish();
                        } else {
                            ToastUtils.show(FindPwdActivity.this, "找回密码成功");
                        }
                        // LoginActivity checks for result 111 on its REGISTER_FINISH request and
                        // then refills its phone and password fields from preferences.
                        setResult(111);
                        finish();
                    } else {
                        ToastUtils.show(FindPwdActivity.this, info.error);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    loadingDialog.dismiss();
                    ToastUtils.show(FindPwdActivity.this, "连接服务器失败");
                }
            });
        }
    }

    /**
     * Validates the phone the same way changePwd does, then disables the button. It starts a
     * countdown and requests a code, passing "0" as the second argument where RegisterActivity
     * passes a different value.
     */
    private void getCode() {
        String phone = etName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号不能为空");
        } else if (phone.length() != 11) {
            ToastUtils.show(this, "手机号格式不正确");
        } else {
            tvGetCode.setEnabled(false);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                // time is decremented before it is used, so ticks 1 to 61 (one per second after a
                // one-second delay) show 60 down to 0. Tick 62 sees -1, restores the button and
                // cancels the timer.
                int time = 61;

                @Override
                public void run() {
                    time--;
                    if (time >= 0) {
                        // TimerTask runs on the Timer's background thread, so every change to the
                        // view is posted to the UI thread.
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
            NetUtils.getSmsCode(phone, "0", new NetUtils.OnNetWorkCallBack<BaseResult>() {
                @Override
                public void onReturn(BaseResult info) {
                    // On success only the code is stored and the countdown keeps running. On a
                    // server error the countdown stops and the button is re-enabled at once, so
                    // the user can retry.
                    if (TextUtils.isEmpty(info.error)) {
                        smsCode = info.scode;
                        ToastUtils.show(FindPwdActivity.this, "已发送验证码到您的手机");
                    } else {
                        ToastUtils.show(FindPwdActivity.this, info.error);
                        timer.cancel();
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request resets the button the same way as a server error.
                    timer.cancel();
                    tvGetCode.setText("获取验证码");
                    tvGetCode.setEnabled(true);
                    ToastUtils.show(FindPwdActivity.this, "连接服务器失败");
                }
            });
        }
    }
}
