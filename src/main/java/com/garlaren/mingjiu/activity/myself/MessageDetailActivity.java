/*
 * Shows one message from the message center: title, time and body are read from the
 * MessageBean.Message passed as the serializable "detail" extra.
 */
package com.garlaren.mingjiu.activity.myself;

import android.os.Bundle;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.MessageBean;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 消息详情：显示消息中心传来的 "detail"
 */
public class MessageDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_msg_title)
    private TextView tv_msg_title;
    @ViewInject(R.id.tv_msg_time)
    private TextView tv_msg_time;
    @ViewInject(R.id.tv_msg_content)
    private TextView tv_msg_content;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("消息详情");
        // The extra must be present; a missing one leaves message null and the next line throws.
        MessageBean.Message message = (MessageBean.Message) getIntent().getSerializableExtra("detail");
        tv_msg_title.setText(message.title);
        tv_msg_time.setText(message.creat);
        tv_msg_content.setText(message.msg);
    }
}
