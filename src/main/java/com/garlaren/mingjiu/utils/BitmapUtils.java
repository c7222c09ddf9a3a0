/*
 * Prepares picked images for upload. getPath turns a picked Uri into a readable file path,
 * CompactPic shrinks that file on a worker thread and writes a JPEG copy to the cache directory,
 * then hands its path back on the UI thread, and deleteFile removes such copies. Methods are
 * reached through one shared instance.
 */
package com.garlaren.mingjiu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garlaren.mingjiu.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选中图片的路径、压缩后上传用的副本、用完删除
 */
public class BitmapUtils {
	/**
	 * Longest side allowed after shrinking; the sample size doubles until the image fits.
	 */
	private static final int MAX_SIDE = 1280;
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static final BitmapUtils instance = new BitmapUtils();

	public interface CallBack {
		/** 压缩后的文件路径，失败时为 "" */
		void resultPath(String path);
	}

	public static BitmapUtils getInstance() {
		return instance;
	}

	/**
	 * 图片的文件路径：file 地址直接取路径，content 地址先复制到缓存目录；失败返回 null
	 */
	public String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already names a path on disk, so no copy is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			// Other Uris are copied byte by byte into the cache directory under a timestamped
			// name, so later code can open them as plain files.
			File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return copy.getPath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 在后台把图片缩到长边不超过 1280 并存成 JPEG 新文件，在主线程回调
	 */
	public void CompactPic(final Context context, final String srcPath, final CallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Decoding and compressing run off the UI thread; the callback is posted back so
				// it can touch views.
				final String path = compact(context, srcPath);
				MyApplication.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						callBack.resultPath(path);
					}
				});
			}
		}).start();
	}

	private String compact(Context context, String srcPath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
			// allocates no pixels.
			options.inJustDecodeBounds = true;
			decode(srcPath, options);
			options.inSampleSize = 1;
			// For a 4000x3000 image: 4000/1 and 4000/2 both exceed 1280, 4000/4 = 1000 does not,
			// so the sample size is 4 and the bitmap decodes at about 1000x750.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(srcPath, options);
			// A failed decode returns "", which is what the callback contract uses for failure.
			if (bitmap == null) {
				return "";
			}
			File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
			OutputStream os = new FileOutputStream(out);
			// Written as JPEG at quality 80, whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.close();
			return out.getPath();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Opens the file for one decode and closes it in finally, so each of the two passes gets a
	 * fresh stream from the start.
	 */
	private static Bitmap decode(String path, BitmapFactory.Options options) throws Exception {
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * The boolean from delete is ignored, so a missing file passes silently.
	 */
	public void deleteFile(String path) {
		new File(path).delete();
	}
}
