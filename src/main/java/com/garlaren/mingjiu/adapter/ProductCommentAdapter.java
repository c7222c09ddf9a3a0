/*
 * Binds product comments to list rows: head image, nick, time, content and a row of attached
 * pictures. The pictures are built as fresh ImageViews for each bind, so the picture strip is
 * emptied first and then refilled from the comment's image list.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.Comment;
import com.garlaren.mingjiu.utils.DensityUtil;

import java.util.List;

/**
 * 商品评论：头像、昵称、时间、内容、晒图
 */
public class ProductCommentAdapter extends MyBaseAdapter<Comment> {

	public ProductCommentAdapter(Context context, List<Comment> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_product_comment, null);
		}
		Comment info = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.nick);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(info.datetime);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(info.content);
		MyApplication.loadImage(context, info.head, (ImageView) convertView.findViewById(R.id.iv_head));
		LinearLayout ll_imgs = (LinearLayout) convertView.findViewById(R.id.ll_imgs);
		// Recycled rows still hold the previous comment's thumbnails; without this the images
		// would pile up.
		ll_imgs.removeAllViews();
		// A comment with a null image list gets an empty strip.
		if (info.imgs != null) {
			// Thumbnails are 64dp squares turned into pixels; at density 2 that is 128 px per
			// side.
			int size = DensityUtil.dip2px(context, 64);
			for (String url : info.imgs) {
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				MyApplication.loadImage(context, url, iv);
				ll_imgs.addView(iv);
			}
		}
		return convertView;
	}
}
