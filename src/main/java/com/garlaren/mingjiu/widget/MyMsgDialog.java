/*
 * Builds a fresh Dialog from the dialog_msg layout in builder(), then fills its title, text and
 * two buttons through chained setters before show(). The setters and show use the views and dialog
 * that builder() creates, so it must be called first; calling it again starts a new dialog.
 */
package com.garlaren.mingjiu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlaren.mingjiu.R;

/**
 * 确认对话框：标题、内容和两个按钮；builder() 重新建一个，按钮文字为空时不显示
 */
public class MyMsgDialog {
	private Context context;
	private Dialog dialog;
	private TextView tv_title, tv_content, tv_negative, tv_positive;

	public MyMsgDialog(Context context) {
		this.context = context;
	}

	public MyMsgDialog builder() {
		View view = View.inflate(context, R.layout.dialog_msg, null);
		tv_title = (TextView) view.findViewById(R.id.tv_msg_title);
		tv_content = (TextView) view.findViewById(R.id.tv_msg_content);
		tv_negative = (TextView) view.findViewById(R.id.tv_msg_negative);
		tv_positive = (TextView) view.findViewById(R.id.tv_msg_positive);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public MyMsgDialog setTitle(String title) {
		tv_title.setText(title);
		return this;
	}

	public MyMsgDialog setContent(String content) {
		tv_content.setText(content);
		return this;
	}

	public MyMsgDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(tv_negative, text, listener);
	}

	public MyMsgDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(tv_positive, text, listener);
	}

	/**
	 * Empty or null text hides the button. A click always closes the dialog first and then calls
	 * the listener, if one is given; setting a button again replaces its handler.
	 */
	private MyMsgDialog button(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
