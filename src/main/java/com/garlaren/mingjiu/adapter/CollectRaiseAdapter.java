/*
 * Lists the user's favourited Raise entries, each with its image, name, origin, raised amount,
 * end, norm and current value, and a button to remove it from favourites. Views are cached per row
 * in a ViewHolder kept as the view's tag. Removing calls collect, which blocks with a loading
 * dialog and sends the user id, the literal "2" and the entry id. On an error-free response it
 * deletes the row from the backing list and redraws.
 */
package com.garlaren.mingjiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.RaiseListBean.Raise;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class CollectRaiseAdapter extends BaseAdapter {
	private Context context;
	private List<Raise> list;

	public CollectRaiseAdapter(Context context, List<Raise> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns the element itself, so position must lie within 0 to getCount()-1 or the list
	 * throws.
	 */
	@Override
	public Raise getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_raise_item, null);
		}

		ViewHolder holder = ViewHolder.getHolder(convertView);
		final Raise info = list.get(position);

		// An empty img starts no load and clears both tag and drawable, so a reused row does not
		// keep another entry's picture.
		if (!TextUtils.isEmpty(info.img)) {
			MyApplication.loadImage(context, info.img, holder.iv_image);
		} else {
			holder.iv_image.setTag(null);
			holder.iv_image.setImageDrawable(null);
		}

		holder.tv_name.setText(info.name);
		holder.tv_origin.setText(info.origin);
		holder.tv_raised.setText(info.np);
		holder.tv_end_time.setText(info.end);
		holder.tv_size.setText(info.norm);
		holder.tv_reserve.setText(info.now);
		// Set visible on each bind, whatever state the reused view had.
		holder.tv_cancel_collect.setVisibility(View.VISIBLE);
		holder.tv_cancel_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect(info.id, position);
			}
		});
		return convertView;
	}

	/**
	 * Public, so code outside the adapter can also start a removal. The row is removed by
	 * position, not by id, once the server answers.
	 */
	public void collect(String id, final int position) {
		final ShapeLoadingDialog loadingDialog = new ShapeLoadingDialog(context);
		loadingDialog.setLoadingText("取消收藏中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Back closes the dialog and finishes the host, which requires context to be an Activity.
		// Returning false passes the key on.
		loadingDialog.setOnkeyDownListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					loadingDialog.dismiss();
					((Activity) context).finish();
				}
				return false;
			}
		});
		loadingDialog.show();
		NetUtils.collect(GlobalParam.getUserId(context), "2", id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean info) {
				loadingDialog.dismiss();
				// A null or empty error means success. Otherwise the server's message is shown
				// through ToastCommom, and a network failure shows a fixed connection message.
				if (TextUtils.isEmpty(info.error)) {
					list.remove(position);
					notifyDataSetChanged();
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}

	static class ViewHolder {
		TextView tv_origin;
		TextView tv_size;
		TextView tv_reserve;
		TextView tv_name;
		TextView tv_raised;
		TextView tv_end_time;
		TextView tv_cancel_collect;
		ImageView iv_image;

		private ViewHolder(View convertView) {
			tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
			tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			tv_reserve = (TextView) convertView.findViewById(R.id.tv_reserve);

			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_raised = (TextView) convertView.findViewById(R.id.tv_raised);
			tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			tv_cancel_collect = (TextView) convertView.findViewById(R.id.tv_cancel_collect);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		}

		/**
		 * Builds the holder only the first time a view is seen and stores it as the tag, so later
		 * binds skip the findViewById lookups.
		 */
		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			return holder;
		}
	}
}
