/*
 * Second level of the wine-knowledge screens: it receives a category id and title from
 * WineKnowActivity. A pull-down requests that category's entries through NetUtils.wineKnowDetail
 * and shows them in a new KnowDetailListAdapter. Tapping an entry opens WineKnowDetailActivity
 * with the entry's name as the title and its html field as the url.
 */
package com.garlaren.mingjiu.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.KnowDetailListAdapter;
import com.garlaren.mingjiu.bean.WineKnowDetail;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WineKnowListActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    PullToRefreshListView list_view;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_wine_know_list);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Declared final so the refresh listener can capture it. Every pull-down requests the same
        // id.
        final String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        setTopTitle(title);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getWineKnowDataDetail(id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WineKnowListActivity.this, WineKnowDetailActivity.class);
                WineKnowDetail.WineKnowDetailBean info = ((KnowDetailListAdapter)list_view.getRefreshableView().getAdapter()).getItem(position);
                // The name becomes the detail screen's title. The html field is sent under the
                // "url" key, and the detail screen passes it straight to loadUrl.
                intent.putExtra("title", info.name);
                intent.putExtra("url", info.html);
                startActivity(intent);
            }
        });
    }

    public void getWineKnowDataDetail(String id) {
        NetUtils.wineKnowDetail(id, new NetUtils.OnNetWorkCallBack<WineKnowDetail>() {
            @Override
            public void onReturn(WineKnowDetail info) {
                // The refresh indicator is stopped before the result is checked, so it stops on
                // both success and an error reply.
                list_view.onPullDownRefreshComplete();
                if (TextUtils.isEmpty(info.error)) {
                    // The entry list from the reply is handed to a new adapter each time, which
                    // replaces any earlier rows.
                    list_view.getRefreshableView().setAdapter(new KnowDetailListAdapter(WineKnowListActivity.this, info.know));
                } else {
                    ToastCommom.createToastConfig().ToastShow(WineKnowListActivity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_view.onPullDownRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(WineKnowListActivity.this, s);
            }
        });
    }

}
