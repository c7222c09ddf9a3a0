/*
 * Adds an item to the logged-in user's cart and tells the rest of the app that the cart changed.
 * The shorter overloads fill in needDialog = true and listener = null, then call the full version.
 * The full version checks login, optionally shows a loading indicator and calls
 * NetUtils.addShopCar. On an empty error it toasts, broadcasts the change, and then notifies the
 * listener.
 */
package com.garlaren.mingjiu.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.bean.DriverInfoBean;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;

public class ShopCarController {

    /**
     * Sends the "shop_change_action" broadcast through the application context, so a receiver
     * registered for that action hears about every successful add.
     */
    public static void updateShopCart() {
        MyApplication.context.sendBroadcast(new Intent("shop_change_action"));
    }

	public static void addShopCar(Context context, String id, String num, String price) {
		addShopCar(context,id,num,price,true);
	}
	public static void addShopCar(Context context, String id, String num, String price,boolean needDialog) {
		addShopCar(context,id,num,price,needDialog,null);
	}

	public static void addShopCar(Context context, String id, String num, String price,boolean needDialog,final OnAddShopCarSuccessListener listener) {
		// When isLogin returns false, no request is sent and no callback ever fires.
		if (GlobalParam.isLogin(context)) {
			if(needDialog) {
                LoadingUtils.show(context);
            }
			NetUtils.addShopCar(GlobalParam.getUserId(), id, num, price, new NetUtils.OnNetWorkCallBack<DriverInfoBean>() {
				@Override
				public void onReturn(DriverInfoBean info) {
					// Dismissed in both callbacks, so the indicator does not stay up after either
					// outcome.
					LoadingUtils.dismiss();
					if (TextUtils.isEmpty(info.error)) {
						ToastCommom.createToastConfig().ToastShow(MyApplication.context, "已加入购物车");
						updateShopCart();
						// The listener runs only after a successful add, after the broadcast. It
						// does not run on a server error or a network failure.
						if(listener != null){
							listener.onSuccess();
						}
					} else {
						ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					LoadingUtils.dismiss();
				  // On failure, the toast shows the library's failure message text.
				  ToastCommom.createToastConfig().ToastShow(MyApplication.context, arg1);
				}
			});
		}

	}
	public  interface  OnAddShopCarSuccessListener{
		void onSuccess();
	}
}
