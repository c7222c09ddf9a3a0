/*
 * Abstract base for pages that build their own root view and may fetch data over HTTP. Both
 * constructors store context, and state where given, before calling initView. Subclass fields set
 * in a subclass constructor are therefore not yet set while initView runs.
 */
package com.garlaren.mingjiu.pager;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 注释：所有页面的基类
 */
public abstract class BasePager {

	public Context context;
	public View view;
	public String state;

	public BasePager(Context context) {
		super();
		this.context = context;
		this.view = initView();
	}

	public BasePager(Context context, String state) {
		super();
		this.context = context;
		this.state = state;
		this.view = initView();
	}

	/**
	 * @return 返回根布局对象
	 */
	public View getRootView() {
		return view;
	}

	/**
	 * 初始化布局并同时初始化数据
	 */
	public abstract View initView();

	/**
	 * 用于初始化数据,子页面根据需要去重写该方法
	 */
	public abstract void initData();

	/**
	 * 请求数据
	 * @param method
	 * @param url
	 * @param requestParams
	 * @param callback
	 */
	public void requestData(HttpRequest.HttpMethod method, String url, RequestParams requestParams, RequestCallBack<String> callback) {
		// A new HttpUtils is created for every request.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(method, url, requestParams, callback);
	}

}
