/*
 * Binds each message to a list row with its title, time and content, on top of the shared list
 * logic in MyBaseAdapter.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.MessageBean;

import java.util.List;

/**
 * 消息列表：标题、时间、内容
 */
public class MessageAdapter extends MyBaseAdapter<MessageBean.Message> {

	public MessageAdapter(List<MessageBean.Message> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is kept in the inherited itemview field, which only ever holds the last row
		// built, then filled from the item at this position.
		itemview = convertView != null ? convertView : View.inflate(context, R.layout.item_message, null);
		MessageBean.Message message = lists.get(position);
		((TextView) itemview.findViewById(R.id.tv_msg_title)).setText(message.title);
		((TextView) itemview.findViewById(R.id.tv_msg_time)).setText(message.creat);
		((TextView) itemview.findViewById(R.id.tv_msg_content)).setText(message.msg);
		return itemview;
	}
}
