/*
 * Thumbnail grid adapter that turns each URL in the list into a square ImageView filled by
 * loadImage.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;

import java.util.List;

/**
 * 已上传图片的缩略图
 */
public class GvUrlAdapter extends MyBaseAdapter<String> {

	public GvUrlAdapter(Context context, List<String> urls) {
		super(urls, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			// 72 dp converted to pixels, e.g. a density of 2.0 gives 144 px squares.
			int size = (int) (72 * context.getResources().getDisplayMetrics().density);
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.color.bg_gray);
		}
		// A reused view keeps its old picture until the new download arrives.
		MyApplication.loadImage(context, lists.get(position), iv);
		return iv;
	}
}
