/*
 * Shows the user's messages in a pull-to-refresh list and opens a detail screen for the tapped
 * one. Pull-down calls Testdata, which fetches all messages for the current user id in one request
 * and swaps in a new adapter over the result. Pull-up only closes its indicator, so there is no
 * paging. init makes no request itself. The adapter field stays null until the first successful
 * load, which is also when the first tappable rows appear.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.MessageAdapter;
import com.garlaren.mingjiu.bean.MessageBean;
import com.garlaren.mingjiu.utils.DensityUtil;
import com.garlaren.mingjiu.utils.MyTimeUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Message_Activity extends BaseActivity {
    @ViewInject(R.id.lv_message)
    private PullToRefreshListView listview;
    /**
     * Rebuilt on every successful load rather than updated; item clicks read their rows from it.
     */
    private MessageAdapter adapter;

    @Override
    public void setLayout() {
        setContentView(R.layout.message_layout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("消息中心");
        listview.getRefreshableView().setVerticalScrollBarEnabled(false);
        // With no divider drawable, the 10dp height set next only spaces the messages apart.
        listview.getRefreshableView().setDivider(null);
        listview.getRefreshableView().setDividerHeight(DensityUtil.dip2px(this, 10.0F));
        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailin = new Intent(Message_Activity.this, MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                // The message type must implement Serializable. The detail screen receives it under
                // "detail".
                bundle.putSerializable("detail", adapter.getItem(position));
                detailin.putExtras(bundle);
                startActivity(detailin);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the label with the current time before the request is sent.
                refreshView.setLastUpdatedLabel(MyTimeUtils.getStringDate());
                Testdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests no more data; the footer is closed straight away.
                listview.onPullUpRefreshComplete();
            }

        });
    }

    private void Testdata() {
        // Messages are fetched for the stored user id, with no page parameter.
        NetUtils.getMessageData(GlobalParam.getUserId(this), new NetUtils.OnNetWorkCallBack<MessageBean>() {

            @Override
            public void onReturn(MessageBean info) {
                // Closes both refresh indicators before looking at the result.
                listview.onPullDownRefreshComplete();
                listview.onPullUpRefreshComplete();
                if (TextUtils.isEmpty(info.error)) {
                    // A new adapter replaces the old one, so the list shows exactly the messages
                    // in this reply.
                    adapter = new MessageAdapter(info.message, Message_Activity.this);
                    listview.getRefreshableView().setAdapter(adapter);
                } else {
                    // Server-reported error: any previous list stays on screen.
                    ToastCommom.createToastConfig().ToastShow(Message_Activity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listview.onPullDownRefreshComplete();
                listview.onPullUpRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(Message_Activity.this, "连接服务器失败");
            }
        });
    }

}
