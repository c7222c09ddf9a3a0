/*
 * Feedback form: init pre-fills the phone field from GlobalParam and puts a submit button in the
 * title bar. commit sends the four fields with the user id through NetUtils.commitProblem and then
 * either closes the screen or shows the server's message.
 */
package com.garlaren.mingjiu.activity.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.OrderSearchStoreBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈：内容与联系方式（手机、邮箱、QQ）提交给服务器
 */
public class FeedBackAct extends BaseActivity {
    @ViewInject(R.id.et_feedback)
    private EditText et_feedback;
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;
    @ViewInject(R.id.et_email)
    private EditText et_email;
    @ViewInject(R.id.et_qq)
    private EditText et_qq;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("意见反馈");
        // Only a default; the user may edit or clear it before submitting.
        et_mobile.setText(GlobalParam.getPhone());
        setRightBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        loadingDialog.show();
        // Fields are sent as typed, without trimming.
        NetUtils.commitProblem(GlobalParam.getUserId(), et_feedback.getText().toString(), et_mobile.getText().toString(),
                et_email.getText().toString(), et_qq.getText().toString(), new NetUtils.OnNetWorkCallBack<OrderSearchStoreBean>() {
                    @Override
                    public void onReturn(OrderSearchStoreBean info) {
                        loadingDialog.dismiss();
                        // An empty error field means success; only error is read from the
                        // OrderSearchStoreBean reply.
                        if (TextUtils.isEmpty(info.error)) {
                            ToastCommom.createToastConfig().ToastShow(FeedBackAct.this, "感谢您的反馈");
                            finish();
                        } else {
                            ToastCommom.createToastConfig().ToastShow(FeedBackAct.this, info.error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Each callback dismisses the dialog shown before the request, so it
                        // closes on a reply as well as on a failure.
                        loadingDialog.dismiss();
                        ToastCommom.createToastConfig().ToastShow(FeedBackAct.this, "连接服务器失败");
                    }
                });
    }
}
