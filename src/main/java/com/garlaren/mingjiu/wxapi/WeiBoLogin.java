/*
 * Signs a user in through Sina Weibo with ShareSDK, sets up a chat account under the Weibo id with
 * EaseManager, then logs in to the app server and stores the returned profile. Control passes
 * through nested callbacks in this order: Weibo authorization, registerHx, loginHx, weiboLogin,
 * and finally the caller's WeiBoCallback. Each path ends in exactly one onSuccess or onFail. The
 * caller's callback may be null, and every call to it is guarded.
 */
package com.garlaren.mingjiu.wxapi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.huanxin.EaseManager;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;

public class WeiBoLogin {

	/**
	 * Outcome reported to the caller. onFail receives 1 for a Weibo error or cancel or a
	 * chat-account failure, and 2 for a failure of the server login.
	 */
	public interface WeiBoCallback {
		void onSuccess();

		void onFail(int errorCode);
	}

	public static void login(final WeiBoCallback callback) {
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The listener must be in place before showUser at the end of login, because the result of
		// that call arrives only through these methods.
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtils.e(getClass(), "onError");
				ToastCommom.createToastConfig().ToastShow(MyApplication.context, "授权失败");
				if(callback != null) callback.onFail(1);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					final HashMap<String, Object> arg2) {
				LogUtils.e(getClass(), "onComplete");
				// The idstr value becomes the chat account name and is also the id sent to the
				// server. The display name and HD avatar are passed through unchanged.
				final String name = (String) arg2.get("name");
				final String avatar = (String) arg2.get("avatar_hd");
				final String id = (String) arg2.get("idstr");
				// Registration comes first, and login follows only after it succeeds. Both calls
				// use the same fixed password, so they must stay in step.
				EaseManager.registerHx(id, "123456",
						new EaseManager.HxCallback() {
							@Override
							public void onSuccess() {
								EaseManager.loginHx(id, "123456",
										new EaseManager.HxCallback() {

											@Override
											public void onSuccess() {
												weiboLogin(id, name, avatar,
														callback);
											}

											@Override
											public void OnError(int errorCode) {
												ToastCommom.createToastConfig()
														.ToastShow(
																MyApplication.context,
																"登录失败");
												if (callback != null)
													callback.onFail(1);
											}
										});
							}

							@Override
							public void OnError(int errorCode) {
								// -1015: account already registered, log in directly
								if (errorCode == -1015) {
									EaseManager.loginHx(id, "123456",
											new EaseManager.HxCallback() {

												@Override
												public void onSuccess() {
													weiboLogin(id, name,
															avatar, callback);
												}

												@Override
												public void OnError(
														int errorCode) {
													ToastCommom
															.createToastConfig()
															.ToastShow(
																	MyApplication.context,
																	"登录失败");
													if (callback != null)
														callback.onFail(1);
												}
											});
								} else {
									ToastCommom.createToastConfig().ToastShow(
											MyApplication.context, "登录失败");
									if (callback != null)
										callback.onFail(1);
								}
							}
						});

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				LogUtils.e(getClass(), "onCancel");
				// Cancelling reports failure without the toast that onError shows.
				if(callback != null) callback.onFail(1);
			}
		});
		// Starts Weibo authorization and fetches the user profile. The result reaches the listener
		// set above.
		weibo.showUser(null);

	}

	/**
	 * Reached only after loginHx succeeds. It sends "WB" as the login source to the same endpoint
	 * that wechatLogin serves.
	 */
	static void weiboLogin(final String id, final String name,
			final String avatar, final WeiBoCallback callback) {
		NetUtils.wechatLogin(id, "WB", name, avatar,
				new NetUtils.OnNetWorkCallBack<UserBean>() {

					@Override
					public void onReturn(UserBean info) {
						// Dismisses the loading indicator on both the success and the failure
						// path.
						LoadingUtils.dismiss();
						SharedPreferencesUtils.saveString(MyApplication.context, "userId", info.user.id);
						SharedPreferencesUtils.saveString(MyApplication.context, "nickname", info.user.nick);
						// Overwrites any previously stored mobile value with an empty string.
						SharedPreferencesUtils.saveString(MyApplication.context, "mobile", "");
						SharedPreferencesUtils.saveString(MyApplication.context, "avatar", info.user.head);
						SharedPreferencesUtils.saveString(MyApplication.context, "bgpic", info.user.bgpic);
						SharedPreferencesUtils.saveString(MyApplication.context, "sex",info.user.sex);
						SharedPreferencesUtils.saveString(MyApplication.context, "certificate",info.user.certificate);
						// The TOKEN flag is set only after every profile field has been saved, and
						// before onSuccess is called.
						SharedPreferencesUtils.saveBoolean(MyApplication.context, "TOKEN", true);
						if(callback != null)
							callback.onSuccess();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LoadingUtils.dismiss();
						// Shows the message string that the network layer passes to onFailure.
						ToastCommom.createToastConfig().ToastShow(
								MyApplication.context, arg1);
						if(callback != null)
							callback.onFail(2);
					}
				});
	}
}
