/*
 * Collects options with addSheetItem and turns them into rows only when show() runs. It inflates
 * one item_sheet TextView per option into the ll_sheet container of a bottom dialog made in
 * builder(). Each row closes the dialog and reports its 1-based position; the layout's own cancel
 * view only closes it.
 */
package com.garlaren.mingjiu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项框：addSheetItem 逐项添加，点一项关闭并回调（which 从 1 起），底部“取消”
 */
public class MySelfSheetDialog {

    /**
     * Row text colors as ARGB values, read in show().
     */
    public enum SheetItemColor {
        Black(0xFF333333), Gray(0xFF888888);

        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout ll_sheet;
    /**
     * Each entry is {text, color, listener} at indices 0, 1 and 2. show() casts by these
     * positions, so addSheetItem must keep that order.
     */
    private final List<Object[]> items = new ArrayList<Object[]>();

    public MySelfSheetDialog(Context context) {
        this.context = context;
    }

    public MySelfSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null);
        ll_sheet = (LinearLayout) view.findViewById(R.id.ll_sheet);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Pins the window to the bottom edge at full width and content height.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * This and setCanceledOnTouchOutside act on the dialog from builder(), so they must follow it.
     */
    public MySelfSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MySelfSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MySelfSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        items.add(new Object[]{text, color, listener});
        return this;
    }

    public void show() {
        for (int i = 0; i < items.size(); i++) {
            // Positions start at 1: the third item added reports 3.
            final int which = i + 1;
            final Object[] item = items.get(i);
            // Inflated against ll_sheet with attach false so its layout params come from the
            // container, then added explicitly below.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_sheet, ll_sheet, false);
            tv.setText((String) item[0]);
            tv.setTextColor(((SheetItemColor) item[1]).color);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the item's listener runs with the sheet
                    // already closing.
                    dialog.dismiss();
                    ((OnSheetItemClickListener) item[2]).onClick(which);
                }
            });
            ll_sheet.addView(tv);
        }
        dialog.show();
    }
}
