/*
 * Shows nearby stores in a pull-to-refresh list, paged and sorted by the chosen order. Pulling
 * down and changing the sort both reset paging and reload, while pulling up fetches the next page.
 * Every request goes through getNearData with the app's current longitude and latitude. Replies
 * append to or replace the shared data list, which backs one adapter created on first use.
 */
package com.garlaren.mingjiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.adapter.NearAdapter;
import com.garlaren.mingjiu.bean.NearBean;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ListLightFragment extends BaseFragment {
    @ViewInject(R.id.list_view)
    private PullToRefreshListView list_view;
    @ViewInject(R.id.menu_radio)
    private RadioGroup menu_radio;
    private List<Store> data;
    /**
     * Counts the pages loaded so far; the request asks for page + 1, so after a reset the first
     * request is for page "1".
     */
    private int page = 0;
    private String order = "0";
    /**
     * True only while the loading dialog opened by a sort change is visible, so the reply
     * dismisses it once and pull refreshes leave it alone.
     */
    public boolean dialogShow = false;
    NearAdapter adapter;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_list_light, null);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData(Bundle savedInstanceState) {
        list_view.setPullLoadEnabled(true);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                resetData();
                getNearData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNearData();
            }
        });
        menu_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sort codes "0" to "3" follow buttons rb1 to rb4; any other id keeps the previous
                // order but still reloads.
                switch (checkedId) {
                    case R.id.rb1:
                        order = "0";
                        break;
                    case R.id.rb2:
                        order = "1";
                        break;
                    case R.id.rb3:
                        order = "2";
                        break;
                    case R.id.rb4:
                        order = "3";
                        break;
                }
                dialogShow = true;
                LoadingUtils.show(mActivity);
                resetData();
                getNearData();
            }
        });
    }

    /**
     * Clearing here blanks the list at once; setting page to 0 makes the next successful reply
     * replace the rows rather than append to them.
     */
    public void resetData() {
        if (data != null) data.clear();
        page = 0;
    }

    private void getNearData() {
        NetUtils.nearData(MyApplication.longitude + "", MyApplication.latitude + "", order, (page + 1) + "", new NetUtils.OnNetWorkCallBack<NearBean>() {
            @Override
            public void onReturn(NearBean info) {
                if (dialogShow) {
                    dialogShow = false;
                    LoadingUtils.dismiss();
                }
                // Both indicators are ended whichever pull started the request, since the callback
                // cannot tell which one it was.
                list_view.onPullDownRefreshComplete();
                list_view.onPullUpRefreshComplete();
                if (TextUtils.isEmpty(info.error)) {
                    //如果返回数据为空，则创建新的list数据集合
                    if (info.store == null)
                        info.store = new ArrayList<Store>();
                    // On an empty first page the list is emptied and the adapter refreshed, so an
                    // empty result shows as an empty list rather than a toast.
                    if (info.store.isEmpty() && page == 0) {
                        if(data!=null) data.clear();
                        setOrNotifyAdapter();
                    } else if (info.store.isEmpty()) {
                        // On a later page an empty reply only shows a toast; page stays the same,
                        // so the next pull-up asks for the same page again.
                        ToastCommom.createToastConfig().ToastShow(MyApplication.context, "没有更多数据了");
                    } else {
                        if (data == null) {
                            data = new ArrayList<Store>();
                        }
                        // Trace: after a reset page is 0, so a reply with 10 stores replaces the
                        // list and page becomes 1; the next pull-up requests "2" and appends to
                        // the list.
                        if (page == 0) {
                            if (data != null) {
                                data.clear();
                            }
                        }
                        data.addAll(info.store);
                        page++;
                        setOrNotifyAdapter();
                    }
                } else ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialogShow) {
                    dialogShow = false;
                    LoadingUtils.dismiss();
                }
                list_view.onPullDownRefreshComplete();
                list_view.onPullUpRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, msg);
            }
        });
    }

    protected void setOrNotifyAdapter() {
        // data is changed in place by clear and addAll, so once the adapter exists a notify is
        // enough to show the new rows.
        if (adapter == null) {
            adapter = new NearAdapter(context, data);
            list_view.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
