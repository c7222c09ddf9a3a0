/*
 * Customer-service chat screen built on the EMChatManager conversation with the "userId" extra.
 * showMessages rebuilds the whole list from the conversation each time, and the send button
 * creates a text message, sends it asynchronously and refreshes the list at once.
 */
package com.garlaren.mingjiu.activity.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 客服聊天：与 "userId" 的会话，发送输入的文字
 */
public class KeFuActivity extends BaseActivity {

	@ViewInject(R.id.list_view)
	private ListView list_view;
	@ViewInject(R.id.et_content)
	private EditText et_content;

	/**
	 * Receiver of every sent message and the key of the conversation; taken from the intent with
	 * no default.
	 */
	private String userId;
	private EMConversation conversation;
	private ArrayAdapter<String> adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_kefu);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("客服");
		userId = getIntent().getStringExtra("userId");
		conversation = EMChatManager.getInstance().getConversation(userId);
		adapter = new ArrayAdapter<String>(this, R.layout.item_kefu_message, new ArrayList<String>());
		list_view.setAdapter(adapter);
		showMessages();
	}

	private void showMessages() {
		adapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Every message body is cast to TextMessageBody, so the conversation is expected to
			// hold text messages only.
			String text = ((TextMessageBody) message.getBody()).getMessage();
			adapter.add(message.direct == EMMessage.Direct.SEND ? "我：" + text : "客服：" + text);
		}
		// Scrolls to the last line so the newest message is visible.
		list_view.setSelection(adapter.getCount() - 1);
	}

	@OnClick({R.id.tv_send})
	public void toClick(View v) {
		String text = et_content.getText().toString().trim();
		// Blank or whitespace-only input sends nothing.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(userId);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				// The toast is posted through runOnUiThread so it is shown on the main thread
				// whatever thread delivers the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastCommom.createToastConfig().ToastShow(KeFuActivity.this, "发送失败");
					}
				});
			}
		});
		et_content.setText("");
		// Runs right after the send call, without waiting for onSuccess.
		showMessages();
	}
}
