/*
 * Shows one wine-knowledge article: it reads the "title" and "url" extras, puts the title in the
 * top bar, and loads the url in a WebView with JavaScript turned on.
 */
package com.garlaren.mingjiu.activity.home;

import android.os.Bundle;
import android.webkit.WebView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WineKnowDetailActivity extends BaseActivity {

    @ViewInject(R.id.web_view)
    WebView web_view;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_wine_know_detail);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTopTitle(title);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.loadUrl(url);
    }
}
