package com.garlaren.mingjiu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;

/**
 * 底部选项框：每个选项一行，最后一行“取消”；点击后关闭并通知监听
 */
public class MySelfSheetDialog {
	public enum SheetItemColor {
		Black
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout items;

	public MySelfSheetDialog(Context context) {
		this.context = context;
	}

	public MySelfSheetDialog builder() {
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackgroundResource(R.color.bg_gray);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(items);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public MySelfSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		final int which = items.getChildCount() + 1;
		item(text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		return this;
	}

	private TextView item(String text) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(context.getResources().getColor(R.color.text_black));
		item.setBackgroundResource(R.color.white);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (48 * context.getResources().getDisplayMetrics().density));
		lp.bottomMargin = 1;
		items.addView(item, lp);
		return item;
	}

	public void show() {
		item("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
