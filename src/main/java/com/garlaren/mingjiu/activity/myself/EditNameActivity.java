/*
 * Lets the user edit a nickname. The field is prefilled from the "nickname" preference, and the
 * Save button returns the trimmed text to the caller as the "name" extra with result code 111.
 * Nothing is written to preferences here; storing the new name is left to the activity that
 * receives the result.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.view.ClearEditText;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * function：修改昵称页面
 */
public class EditNameActivity extends BaseActivity {
    @ViewInject(R.id.ed_username)
    private ClearEditText ed_username;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_editname);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("昵称");
        ed_username.setText(SharedPreferencesUtils.getString(this, "nickname", ""));
        setRightBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newname = ed_username.getText().toString().trim();
                // Input that is empty after trimming, including spaces only, is refused and the
                // screen stays open.
                if (TextUtils.isEmpty(newname)) {
                    ToastCommom.createToastConfig().ToastShow(EditNameActivity.this, "不接受空白昵称");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", newname);
                    setResult(111, intent);
                    finish();
                }
            }
        });
    }
}
