/*
 * Shows a web page given by URL in a WebView with JavaScript on, and lets the page call back into
 * the app. Links clicked in the page load in the same WebView, and gain "&dev=ANDROID" when the
 * URL contains "?id=". The page's script reaches JsInteration under the names "Goods" and
 * "tianchen" to open goods details or start login. A login that comes back with result 111 pushes
 * the stored mobile value to the page through setToken.
 */
package com.garlaren.mingjiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    WebView webView;

    /**
     * Callers start the page through here; init reads the "url" extra back.
     */
    public static void launch(Activity context, String url) {
        Intent intent = new Intent(context,WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs with an id query get the device marker, e.g. "a/b?id=5" becomes
                // "a/b?id=5&dev=ANDROID". Returning true keeps navigation inside this WebView.
                if(url.contains("?id=")) {
                    url += "&dev=ANDROID";
                }
                LogUtils.e(getClass(),url);
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // Bridges are added only when a URL was passed, and the first load follows the same marker
        // rule as link clicks.
        if (!TextUtils.isEmpty(url)) {
            webView.addJavascriptInterface(new JsInteration(this), "Goods");
            webView.addJavascriptInterface(new JsInteration(this), "tianchen");
            if(url.contains("?id=")){
                webView.loadUrl(url + "&dev=ANDROID");
            }else
                webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 131 is the request code that dologin uses; only this pair of request and result codes
        // pushes the value to the page.
        if(requestCode == 131 && resultCode == 111) {
            String token = SharedPreferencesUtils.getString(MyApplication.context, "mobile", "");
            webView.loadUrl("javascript:setToken(" + token + ")");
        }
    }

    class JsInteration {
        Activity activity;
        public JsInteration(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void getInfo(String productId) {
            LogUtils.e(getClass(),"javaScriptResult:" + productId);
            GoodsDetailActivity.launch(activity,productId);
        }

        @JavascriptInterface
        public void dologin() {
            Intent intent = new Intent(WebActivity.this,LoginActivity.class);
            startActivityForResult(intent,131);
        }
    }
}
