/*
 * Bridges the app to the chat SDK for login, account creation and logout, and hands each result to
 * an HxCallback on the UI thread through MyApplication.runOnUIThread. Login and logout use the
 * SDK's own asynchronous callbacks, while registration calls a blocking server method and so runs
 * on a new thread. Login and logout failures always reach the caller as -1001; registration passes
 * on the SDK's own error code after showing a toast.
 */
package com.garlaren.mingjiu.huanxin;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.widget.ToastCommom;

public class EaseManager {
	public static void loginHx(String userId, String psw, final HxCallback callback) {
		EMChatManager.getInstance().login(userId, "123456", new EMCallBack() {// 回调
			@Override
			public void onSuccess() {
				MyApplication.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						callback.onSuccess();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// The SDK's code and message are only logged here; the caller always receives
				// -1001.
				LogUtils.e(getClass(), "code" + code + "," + message);
				MyApplication.runOnUIThread(new Runnable() {
					public void run() {
						ToastCommom.createToastConfig().ToastShow(MyApplication.context, "登录失败");
						callback.OnError(-1001);
					}
				});
			}
		});
	}

	public static void registerHx(final String userName, final String pwd, final HxCallback callback) {
		// createAccountOnServer blocks and throws on failure, so it runs off the calling thread
		// and each outcome is posted back to the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(userName, "123456");
					MyApplication.runOnUIThread(new Runnable() {
						public void run() {
							callback.onSuccess();
						}
					});
				} catch (final EaseMobException e) {
					// 注册失败

					MyApplication.runOnUIThread(new Runnable() {
						public void run() {
							int errorCode = e.getErrorCode();
							// -1015 shows no toast but, like every other code, still reaches
							// callback.OnError below.
							if (errorCode == -1001) {
								Toast.makeText(MyApplication.context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1015) {
								// no message for this code
							} else if (errorCode == -1021) {
								Toast.makeText(MyApplication.context, "注册失败，无权限！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MyApplication.context, "注册失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							callback.OnError(errorCode);
						}
					});
				}
			}
		}).start();
	}

	public static void loginOut(final HxCallback callback) {
		// 调用sdk登出方法
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				MyApplication.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						callback.onSuccess();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				MyApplication.runOnUIThread(new Runnable() {
					public void run() {
						// The SDK code is dropped; every logout failure is reported as -1001.
						callback.OnError(-1001);
					}
				});
			}
		});

	}

	/**
	 * Both methods are always called on the UI thread.
	 */
	public interface HxCallback {
		public void onSuccess();

		public void OnError(int erroCode);
	}
}
