/*
 * Shows the page named by the "url" extra in a WebView titled Html5, and loads nothing when the
 * string is empty.
 */
package com.garlaren.mingjiu.activity.home;

import android.os.Bundle;
import android.webkit.WebView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HtmlActivity extends BaseActivity {

    @ViewInject(R.id.web_view) WebView web_view;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_html);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("Html5");
        String url = getIntent().getStringExtra("url");
        // The extra must be present: a missing "url" gives null here, and isEmpty then throws.
        if (!url.isEmpty()) {
            web_view.loadUrl(url);
        }
    }
}
