/*
 * Builds one page of the intro pager and handles its two buttons. getView inflates page_index,
 * picks the background from the page index, and registers this object as the click listener of
 * both buttons. Either button saves "isConfig" as true in shared preferences, finishes the hosting
 * activity and starts MainActivity; only tv_reg adds the "action" extra "reg". The context must be
 * an IndexActivity, because onClick casts it to one.
 */
package com.garlaren.mingjiu.activity.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.IndexActivity;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;

public class IndexPager implements View.OnClickListener{

    private Context context;
    private TextView tv_reg;
    private TextView tv_join;
    private RelativeLayout ll_parent;
    /**
     * Page index: values 0 to 3 select one of four backgrounds, and any other value leaves the
     * layout's own background.
     */
    private int page;

    public IndexPager(Context context, int page) {
        this.context = context;
        this.page = page;
    }

    /**
     * Inflates a fresh view on each call and rebinds the fields to it. The view is not attached to
     * a parent here.
     */
    public View getView() {
        View view = View.inflate(context, R.layout.page_index, null);
        this.ll_parent = (RelativeLayout) view.findViewById(R.id.ll_parent);
        this.tv_reg = (TextView) view.findViewById(R.id.tv_reg);
        this.tv_join = (TextView) view.findViewById(R.id.tv_join);
        setBackground();
        this.tv_reg.setOnClickListener(this);
        this.tv_join.setOnClickListener(this);
        return view;
    }

    private void setBackground() {
        switch (this.page) {
            case 0:
                this.ll_parent.setBackgroundResource(R.drawable.index_01);
                break;
            case 1:
                this.ll_parent.setBackgroundResource(R.drawable.index_02);
                break;
            case 2:
                this.ll_parent.setBackgroundResource(R.drawable.index_03);
                break;
            case 3:
                this.ll_parent.setBackgroundResource(R.drawable.index_04);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The flag is saved before the button is checked, so a click on either button marks the
        // intro as done.
        SharedPreferencesUtils.saveBoolean(this.context, "isConfig", true);
        switch (v.getId()) {
            case R.id.tv_reg:
                intent = new Intent(this.context, MainActivity.class);
                intent.putExtra("action", "reg");
                ((IndexActivity) this.context).finish();
                break;
            case R.id.tv_join:
                intent = new Intent(this.context, MainActivity.class);
                ((IndexActivity) this.context).finish();
                break;
        }
        // Only tv_reg and tv_join use this listener, so one of the two cases has always set intent
        // before this call.
        this.context.startActivity(intent);
    }
}
