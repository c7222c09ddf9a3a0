/*
 * Shows the terms agreement screen. It sets a fixed title, reads the bundled useragent.html asset
 * fully into memory and renders it in the WebView. Both injected views must be bound before init
 * runs, since init uses them directly.
 */
package com.garlaren.mingjiu.activity.user;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserAgentActivity extends BaseActivity {
	@ViewInject(R.id.web_view)
	WebView web_view;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	StringBuffer sb = new StringBuffer();
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_useragent2);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tv_title.setText("示例平台注册及使用条款协议");

		// Load the bundled agreement page from assets
		AssetManager assetManager = getAssets();
		ByteArrayOutputStream bos = null;
		InputStream is = null;
		try {
			bos = new ByteArrayOutputStream();
			is = assetManager.open("useragent.html");
			// Reads in 10 KB chunks; read returns -1 at end of stream, and only the len bytes
			// actually read are copied.
			byte[] kb = new byte[1024 * 10];
			int len = -1;
			while ((len = is.read(kb)) != -1) {
				bos.write(kb, 0, len);
			}
			// toString decodes the bytes with the platform default charset. Any open or read
			// failure is only logged, and no page is loaded.
			sb.append(bos.toString());
			web_view.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bos !=null ){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
