/*
 * Binds each BaseOrder to a row of the order list and, from the order's state code, sets the row's
 * status text and which of two action buttons show and what they do. getView fills the recycled
 * row and stores that row's holder and its two button views in fields, which setBttext then reads,
 * so setBttext only works when called from inside getView after those fields are set. Button
 * actions either open another screen (payment, complaint, review) or go through sureGet or
 * cancelOrder, which call NetUtils behind the shared loading dialog. On an empty error these
 * remove the row at the position captured at bind time and refresh the list.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.myself.MyOrderActivity;
import com.garlaren.mingjiu.activity.myself.OrderComment;
import com.garlaren.mingjiu.activity.shop.ComplainActivity;
import com.garlaren.mingjiu.activity.shop.OrderPayActivity;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.DriverOrderBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.garlaren.mingjiu.widget.MyMsgDialog;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 我的订单适配器
 * 
 */
public class OrderAdapter extends MyBaseAdapter<BaseOrder> {

	/**
	 * Holder of the row bound by the most recent getView call; setBttext writes the status label
	 * through it, so it is meaningful only during that call.
	 */
	private OrderHolder holder;
	private SpannableString styledText;
	/**
	 * Both button views are looked up again on every getView and are not kept in the holder; each
	 * rebinding replaces the click listeners set on them.
	 */
	private TextView tv_left;
	private TextView tv_right;
	private Intent gointent=null;
	/**
	 * One MyMsgDialog is created once and shared by all rows; deleteOrder and cancelOrder
	 * overwrite its title, content and buttons before each show.
	 */
	private MyMsgDialog dialog;
	/**
	 * Supplied by the caller; every network call shows it, and both the success and the failure
	 * callback dismiss it.
	 */
	private ShapeLoadingDialog loadingDialog;

	public OrderAdapter(List<BaseOrder> lists, Context context,
			ShapeLoadingDialog loadingDialog) {
		super(lists, context);
		dialog=new MyMsgDialog(context);
		this.loadingDialog=loadingDialog;
	}
	
	/**
	 * The index refers to the backing list, so it must be within 0 to size-1; the list is redrawn
	 * right after the removal.
	 */
	public void removeByPos(int pos){
		this.lists.remove(pos);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh inflate builds a holder; recycled rows reuse the holder stored in their
		// tag.
		if(convertView==null){
			itemview = View.inflate(context, R.layout.orderitem_layout, null);
			holder=new OrderHolder();
			holder.goodcount=(TextView) itemview.findViewById(R.id.tv_ordercount);
			holder.ordertime=(TextView) itemview.findViewById(R.id.tv_ordertime);
			holder.goodname=(TextView) itemview.findViewById(R.id.tv_ordername);
			holder.goodprice=(TextView) itemview.findViewById(R.id.tv_orderprice);
			holder.orderstate=(TextView) itemview.findViewById(R.id.tv_orderstate);
			holder.orderdes=(TextView) itemview.findViewById(R.id.tv_orderfreight);
			holder.iv_image=(ImageView) itemview.findViewById(R.id.iv_image);
			itemview.setTag(holder);
		}else{
			itemview=convertView;
			holder=(OrderHolder) itemview.getTag();
		}
		tv_left=(TextView) itemview.findViewById(R.id.order_leftbt);
		tv_right=(TextView) itemview.findViewById(R.id.order_rightbt);
		final BaseOrder info=lists.get(position);
		// The state is turned into a String so it can be compared against codes such as "1" or
		// "10"; for example, state 5 becomes "5" and selects the confirm-receipt branch.
		setBttext(lists.get(position).state+"",info,position);
		holder.goodcount.setText("购买数量:"+lists.get(position).num);
		holder.ordertime.setText(lists.get(position).time);
		// Only the first product of the order is shown, so prod must be non-empty or get(0)
		// throws.
		holder.goodname.setText(lists.get(position).prod.get(0).name);
		// The label "单价：" is 3 characters, so the gray span covers 0 to 3 and the red span covers
		// 3 to the end; for a price of 12.5 the text "单价：12.5" has length 7 and the red span is 3
		// to 7.
		styledText=new SpannableString("单价："+lists.get(position).prod.get(0).price);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_14_gray_color), 0, "单价：".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.tv_16_red_color), "单价：".length(), ("单价："+lists.get(position).prod.get(0).price).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.goodprice.setText(styledText, TextView.BufferType.SPANNABLE);
		holder.orderdes.setText("共计"+lists.get(position).num+"件商品  合计："+lists.get(position).total+"元");
		// When there is no image, the picture and the view tag are cleared so a recycled row does
		// not keep the previous order's picture.
		if(!TextUtils.isEmpty(lists.get(position).prod.get(0).img)){
			MyApplication.loadImage(context, lists.get(position).prod.get(0).img, holder.iv_image);
		}else{
			holder.iv_image.setTag(null);
			holder.iv_image.setImageDrawable(null);
		}
		return itemview;
	}
	/**
	 * 设置btn组合状态
	 */
	private void setBttext(String state,final BaseOrder order,final int pos){
		// Picks the label and buttons from the state code; for state "1" the right button ends up
		// visible and opens OrderPayActivity with the order serialized under "order".
		if (state.equals("1")) {
			tv_left.setText("取消订单");
			tv_right.setVisibility(View.GONE);
			holder.orderstate.setText("等待买家付款");
			tv_right.setText("立即付款");
			tv_right.setVisibility(View.VISIBLE);
			tv_left.setVisibility(View.VISIBLE);
			tv_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gointent=new Intent(context,OrderPayActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("order", order);
					gointent.putExtras(bundle);
					context.startActivity(gointent);
					
				}
			});
		} else if (state.equals("2")) {
			// State "2" hides both buttons, yet still labels the right one as a complaint and
			// wires it to ComplainActivity with request code 113.
			tv_left.setText("取消订单");
			tv_left.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
			holder.orderstate.setText("等待卖家发货");
			tv_right.setText("申诉");
			tv_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ComplainActivity.class);
					intent.putExtra("oid", order.id);
					((MyOrderActivity)context).startActivityForResult(intent,113);
				}
			});
		} else if (state.equals("5")) {
			// State "5" shows only the right button, which confirms receipt through sureGet; the
			// hidden left button is wired to the complaint screen.
			tv_left.setText("申诉");
			tv_left.setVisibility(View.GONE);
			tv_right.setText("确认收货");
			tv_right.setVisibility(View.VISIBLE);
			holder.orderstate.setText("卖家已发货");
			tv_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sureGet(order.id, pos);
				}
			});
			
			
			tv_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					Intent intent = new Intent(context,ComplainActivity.class);
					intent.putExtra("oid", order.id);
					((MyOrderActivity)context).startActivityForResult(intent,113);
					
				}
			});
			// Returning here keeps the cancel listener at the end from replacing the complaint
			// listener just set on tv_left.
			return;
			
		}else if (state.equals("6")) {
			// State "6" shows both buttons: review on the right and complaint on the left. The
			// review screen gets the order and the row index.
			tv_left.setText("申诉");
			tv_right.setText("立即评价");
			tv_right.setVisibility(View.VISIBLE);
			tv_left.setVisibility(View.VISIBLE);
			holder.orderstate.setText("交易完成");
			tv_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//评价
					gointent=new Intent(context,OrderComment.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("order", order);
					// The row index goes along with the order so the result for COMMENT_ORDER_FINISH can
					// refer back to this row.
					gointent.putExtra("pos", pos);
					gointent.putExtras(bundle);
					((MyOrderActivity) context).startActivityForResult(gointent,MyOrderActivity.COMMENT_ORDER_FINISH);
				}
			});
			tv_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ComplainActivity.class);
					intent.putExtra("oid", order.id);
					((MyOrderActivity)context).startActivityForResult(intent,113);
					
				}
			});
			// Same early return as state "5", so the left button stays bound to the complaint
			// screen.
			return;
		}
		else if (state.equals("7")) {
			// State "7" hides the left button and turns the right one into a complaint button; it
			// falls through, so tv_left still gets the cancel listener below.
			holder.orderstate.setText("交易完成");
			tv_left.setVisibility(View.GONE);
			tv_right.setText("申诉");
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//申诉
					Intent intent = new Intent(context,ComplainActivity.class);
					intent.putExtra("oid", order.id);
					((MyOrderActivity)context).startActivityForResult(intent,113);
				}
			});
		}else if (state.equals("8")) {
			// States "8", "9" and "10" only change the status text and hide both buttons. A code
			// that matches no branch leaves the texts and visibility from whatever row was
			// recycled.
			holder.orderstate.setText("订单申诉中");
			tv_right.setVisibility(View.GONE);
			tv_left.setVisibility(View.GONE);
		}else if (state.equals("9")) {
			holder.orderstate.setText("订单申诉成功");
			tv_right.setVisibility(View.GONE);
			tv_left.setVisibility(View.GONE);
		}else if (state.equals("10")) {
			holder.orderstate.setText("订单申诉驳回");
			tv_right.setVisibility(View.GONE);
			tv_left.setVisibility(View.GONE);
		}
		// The shared dialog is built here, before any click can reach cancelOrder, which depends
		// on it being built already. The cancel listener below applies to every state that did not
		// return early.
		dialog.builder();
		tv_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelOrder(order.id,pos);
				
			}
		});
	}
	
	
	/**
	 * Confirms receipt on the server; pos is the list index captured when the row was bound.
	 */
	public void sureGet(String id, final int pos){
		loadingDialog.show();
		NetUtils.sureGet(id, new NetUtils.OnNetWorkCallBack<DriverOrderBean>() {
			@Override
			public void onReturn(DriverOrderBean info) {
				loadingDialog.dismiss();
				// A null or empty error counts as success, and only then is the row removed.
				if(TextUtils.isEmpty(info.error)){
					ToastCommom.createToastConfig().ToastShow(context, "您已确认收货");
					lists.remove(pos);
					notifyDataSetChanged();
				}else{
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}
			@Override
			public void onFailure(HttpException exception, String message) {
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}
	
	/**
	 * Rebuilds the shared dialog first, then the actual delete request runs only from the positive
	 * button.
	 */
	public void deleteOrder(final String id, final int pos){
		dialog.builder();
		dialog.setTitle("确定要删除该订单吗？");
		dialog.setContent("您确认删除该订单吗?");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadingDialog.show();
				NetUtils.delOrder(id, new NetUtils.OnNetWorkCallBack<DriverOrderBean>() {
					@Override
					public void onReturn(DriverOrderBean info) {
						loadingDialog.dismiss();
						if(TextUtils.isEmpty(info.error)){
							ToastCommom.createToastConfig().ToastShow(context, "您已删除订单");
							lists.remove(pos);
							notifyDataSetChanged();
						}else{
							ToastCommom.createToastConfig().ToastShow(context, info.error);
						}
					}
					@Override
					public void onFailure(HttpException exception, String message) {
						loadingDialog.dismiss();
						ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
					}
				});
			}
		});
		dialog.show();
	}
	
	/**
	 * 取消订单
	 * @param id
	 */
	public void cancelOrder(final String id, final int pos){
		// Unlike deleteOrder, this does not call builder(); it relies on setBttext having built
		// the dialog.
		dialog.setTitle("确定要取消该订单吗？");
		dialog.setContent("您确认取消订单吗?");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadingDialog.show();
				NetUtils.cancelOrder(id, new NetUtils.OnNetWorkCallBack<DriverOrderBean>() {
					@Override
					public void onReturn(DriverOrderBean info) {
						loadingDialog.dismiss();
						if(TextUtils.isEmpty(info.error)){
							ToastCommom.createToastConfig().ToastShow(context, "您已取消该订单");
							lists.remove(pos);
							notifyDataSetChanged();
						}else{
							ToastCommom.createToastConfig().ToastShow(context, info.error);
						}
					}
					@Override
					public void onFailure(HttpException exception, String message) {
						loadingDialog.dismiss();
						ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
					}
				});
			}
		});
		dialog.show();
		
	}

	/**
	 * Caches the row's text and image views, but not the two action buttons.
	 */
	private class OrderHolder{
		public TextView goodcount;
		public TextView goodname;
		public TextView goodprice;
		public TextView orderstate;
		public TextView orderdes;
		public TextView ordertime;
		public ImageView iv_image;
	}

}
