/*
 * Base fragment that splits setup into two steps: initView builds the layout, xUtils injects the
 * annotated fields, then initData runs once the host activity is created. The host activity is
 * cached in onCreate for subclasses to use.
 */
package com.garlaren.mingjiu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * Fragment 基类：initView 返回布局，注入控件后 initData
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored in both fields, so subclasses can use either.
        mActivity = getActivity();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater);
        // Injection happens right after initView, so annotated view fields are filled before
        // initData touches them.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs only after the activity is created and gets the saved state, which is null
        // on a first start.
        initData(savedInstanceState);
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);
}
