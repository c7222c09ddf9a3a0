/*
 * Crops the image passed as "path" to a centred square and returns it: the image is decoded shrunk
 * to at most 800 px, shown, and on "确定" the square is written as a PNG in the cache directory and
 * its path sent back under "path" with RESULT_OK. A failed decode closes the screen at once with a
 * toast.
 */
package com.garlaren.mingjiu.view.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.utils.MyBitmapUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示传入的图片（"path"），确定时取居中的正方形存成文件，以 "path" 返回
 */
public class ClipActivity extends BaseActivity {
    @ViewInject(R.id.iv_clip)
    private ImageView iv_clip;
    private Bitmap bitmap;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_clip);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("裁剪头像");
        // Decodes shrunk so the longer side is at most 800 px, which keeps the crop small.
        bitmap = MyBitmapUtils.getimage(this, getIntent().getStringExtra("path"));
        if (bitmap == null) {
            ToastCommom.createToastConfig().ToastShow(this, "获取图片失败");
            finish();
            return;
        }
        iv_clip.setImageBitmap(bitmap);
        setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The square's side is the shorter edge; for 800x600 it is 600, cut from x 100 and
                // y 0.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                // PNG is lossless, so the quality value 100 has no effect.
                File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    square.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    ToastCommom.createToastConfig().ToastShow(ClipActivity.this, "保存图片失败");
                    // On a write failure the screen stays open so the user can try again.
                    return;
                }
                // The caller reads the saved file's path from the "path" extra.
                setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
                finish();
            }
        });
    }
}
