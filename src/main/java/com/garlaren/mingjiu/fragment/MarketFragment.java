/*
 * Shows a market page with a search bar, a scan button and a pull-to-refresh list of product
 * types. Pulling down stamps the update time and posts a request for the types. Pulling up ends at
 * once, since the list has no paging. A successful reply is read with org.json, and the first
 * inner array of "types" is turned into ProductType objects with fastjson and kept in productType.
 * Clicks on the search and scan areas open their activities.
 */
package com.garlaren.mingjiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.home.SearchActivity;
import com.garlaren.mingjiu.bean.ProductType;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.MyTimeUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.utils.scan.CaptureActivity;
import com.garlaren.mingjiu.view.ClearEditText;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment {
    @ViewInject(R.id.clEt)
    private ClearEditText clearEt;
    @ViewInject(R.id.mark_list)
    private PullToRefreshListView lv;
    private List<ProductType> productType;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_market, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only a pull-down starts a load; nothing is requested until the first pull.
        lv.setPullRefreshEnabled(true);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
                InitTestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the pull-up indicator straight away so it does not keep spinning.
                lv.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * xUtils binds clicks on both views to this method through the annotation, so no listeners are
     * set by hand.
     */
    @OnClick({R.id.llScan, R.id.rl_search})
    public void toClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Intent i = new Intent(getActivity(), SearchActivity.class);
                startActivity(i);
                break;
            case R.id.llScan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void InitTestData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mode", "1");
        MyApplication.httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/api/prod/types",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        // On a connection failure a toast is shown and the pull-down is ended so
                        // the list can be used again.
                        ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
                        lv.onPullDownRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The indicator is ended before parsing, so it stops even when the reply
                        // cannot be read.
                        lv.onPullDownRefreshComplete();
                        String result = arg0.result;
                        LogUtils.e(getClass(), result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // An empty "error" means success. A missing "error" key throws
                            // JSONException, which is printed and shown as a failed load.
                            if (TextUtils.isEmpty(jsonObject.getString("error"))) {
                                JSONArray types = jsonObject.getJSONArray("types");
                                // "types" holds a nested array and only its first element is used;
                                // for example, [[{...},{...}]] yields the two inner objects.
                                JSONArray typeList = types.getJSONArray(0);
                                String typesJson = typeList.toString();
                                LogUtils.e(getClass(), typesJson);
                                // The TypeReference keeps the generic List<ProductType> type, so
                                // fastjson builds ProductType items rather than plain maps.
                                productType = JSON.parseObject(typesJson, new TypeReference<List<ProductType>>() {
                                });
                            } else {
                                // When "error" is not empty, its text is shown and productType
                                // keeps its previous value.
                                ToastUtils.show(context, jsonObject.getString("error"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, a missing "types" key and an empty "types" array all
                            // end up here, because org.json's getters throw JSONException.
                            e.printStackTrace();
                            ToastCommom.createToastConfig().ToastShow(context, "加载数据失败，请下拉刷新");
                        }
                    }
                });
    }
}
