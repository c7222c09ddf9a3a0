/*
 * Scans an order QR code with no layout of its own: it opens the camera at once, decodes the
 * returned picture with ZXing, looks the serial up through NetUtils.scanOrder and opens
 * OrderDetailActivity for the order it finds. Every path ends in finish, with a toast when the
 * picture cannot be read, the server reports an error or the request fails.
 */
package com.garlaren.mingjiu.utils.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garlaren.mingjiu.activity.myself.OrderDetailActivity;
import com.garlaren.mingjiu.bean.ScanOrderBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.exception.HttpException;

/**
 * 扫订单二维码：用相机拍一张，识别出订单号，查到订单后打开订单详情
 */
public class CaptureActivity extends Activity {
	private static final int TAKE_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera is launched right away; the screen exists only to receive its result.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without an output Uri, the camera returns a small bitmap in the "data" extra; a cancel
		// or missing data counts as no picture and closes the screen.
		Bitmap picture = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
		if (picture == null) {
			finish();
			return;
		}
		String serial = decode(picture);
		if (TextUtils.isEmpty(serial)) {
			toast("未识别到二维码");
			finish();
			return;
		}
		NetUtils.scanOrder(serial, new NetUtils.OnNetWorkCallBack<ScanOrderBean>() {
			@Override
			public void onReturn(ScanOrderBean info) {
				// An empty error means the lookup found the order; its state and the order itself
				// go to the detail screen.
				if (TextUtils.isEmpty(info.error)) {
					Intent intent = new Intent(CaptureActivity.this, OrderDetailActivity.class);
					intent.putExtra("state", info.order.state);
					intent.putExtra("orderDetail", info.order);
					startActivity(intent);
				} else {
					toast(info.error);
				}
				finish();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				toast("连接服务器失败");
				finish();
			}
		});
	}

	private static String decode(Bitmap picture) {
		int w = picture.getWidth(), h = picture.getHeight();
		// One int per pixel, w*h in all, read row by row as the luminance source expects.
		int[] pixels = new int[w * h];
		picture.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			// Pixels are turned into luminance, binarized and read as a QR code; any failure, such
			// as no code found, returns null.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	private void toast(String msg) {
		ToastCommom.createToastConfig().ToastShow(this, msg);
	}
}
