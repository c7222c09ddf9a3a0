/*
 * Shows a pull-to-refresh list of wine-knowledge entries that are grouped under section titles. A
 * pull-down calls getWineKnowData, which fetches the groups, flattens every group's items into one
 * list tagged with the group title, and installs a new KnowListAdapter. The last successful
 * response is kept in resultInfo so the top-right add button can pass it to AddWineKnowActivity.
 * Tapping a row opens WineKnowListActivity with that item's id and title.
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
import com.garlaren.mingjiu.adapter.KnowListAdapter;
import com.garlaren.mingjiu.bean.SubWineKnowBean;
import com.garlaren.mingjiu.bean.WineListBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**酒知识
 */
public class WineKnowActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    PullToRefreshListView list_view;
    /**
     * Last successful response from getWineKnowData. It stays null until a load succeeds, and
     * until then the add button does nothing.
     */
    WineListBean resultInfo;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_wine_know);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("名酒知识");
        setRightTop(R.drawable.myadd, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole response is passed on as a Serializable extra under "list", so the add
                // screen gets the same grouped data that this list shows.
                if (resultInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", resultInfo);
                    intent = new Intent(WineKnowActivity.this, AddWineKnowActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getWineKnowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows exist only after getWineKnowData has set a KnowListAdapter, so this cast
                // matches the adapter that supplied the clicked row.
                SubWineKnowBean subWineKnowBean = ((KnowListAdapter)list_view.getRefreshableView().getAdapter()).getItem(i);
                Intent intent = new Intent(WineKnowActivity.this, WineKnowListActivity.class);
                // Each row carries its own id and title, and WineKnowListActivity uses them as its
                // request id and its screen title.
                intent.putExtra("id", subWineKnowBean.id);
                intent.putExtra("title", subWineKnowBean.title);
                startActivity(intent);
            }
        });

    }

    public void getWineKnowData() {
        NetUtils.wineKnow(new NetUtils.OnNetWorkCallBack<WineListBean>() {
            @Override
            public void onReturn(WineListBean info) {
                // The refresh indicator is stopped before the result is checked, so it stops both
                // on success and on an error reply.
                list_view.onPullDownRefreshComplete();
                // An empty error field means the reply is usable; anything else is shown as a
                // toast and the current list is left unchanged.
                if (TextUtils.isEmpty(info.error)) {
                    resultInfo = info;
                    List<SubWineKnowBean> list = new ArrayList<>();
                    // Flattens the groups in order and stamps each item with its group's title,
                    // for example groups A (2 items) and B (1 item) give three rows with
                    // headerTitle A, A, B. The item objects from the response are changed in
                    // place.
                    for (WineListBean.WineKnowBean wineKnowBean : info.know) {
                        for (SubWineKnowBean subWineKnowBean : wineKnowBean.list) {
                            subWineKnowBean.headerTitle = wineKnowBean.title;
                            list.add(subWineKnowBean);
                        }
                    }
                    // A new adapter is created on every successful refresh, so the list is
                    // replaced rather than appended to.
                    list_view.getRefreshableView().setAdapter(new KnowListAdapter(WineKnowActivity.this, list));
                } else {
                    ToastCommom.createToastConfig().ToastShow(WineKnowActivity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                list_view.onPullDownRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(WineKnowActivity.this, s);
            }
        });
    }

}
