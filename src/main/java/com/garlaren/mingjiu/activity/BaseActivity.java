/*
 * Base for the app's screens: onCreate runs a fixed sequence so subclasses get their layout,
 * injected views, a loading dialog and an optional back button before their own init runs. The
 * title-bar helpers then fill views with fixed ids in that layout.
 */
package com.garlaren.mingjiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.lidroid.xutils.ViewUtils;

/**
 * 所有界面的基类：setLayout 设置布局，再注入控件，最后 init
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Intent intent;
    protected ShapeLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: ViewUtils.inject and the findViewById calls below look up views in the
        // layout that setLayout installs.
        setLayout();
        // Created before init so subclasses may show the dialog during init.
        loadingDialog = new ShapeLoadingDialog(this);
        ViewUtils.inject(this);
        // Layouts without iv_back get no handler; with it, tapping simply finishes the screen.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        init(savedInstanceState);
    }

    public abstract void setLayout();

    public abstract void init(Bundle savedInstanceState);

    public void setTopTitle(String title) {
        // Null-safe: on layouts without tv_title the call does nothing.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        // Unlike setTopTitle, this method and showIcon expect the id to exist in the current
        // layout.
        TextView tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(listener);
    }

    public void setRightTop(int resId, View.OnClickListener listener) {
        showIcon(R.id.iv_right, resId, listener);
    }

    public void setRightTop2(int resId, View.OnClickListener listener) {
        showIcon(R.id.iv_right2, resId, listener);
    }

    private void showIcon(int id, int resId, View.OnClickListener listener) {
        ImageView icon = (ImageView) findViewById(id);
        icon.setImageResource(resId);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(listener);
    }
}
