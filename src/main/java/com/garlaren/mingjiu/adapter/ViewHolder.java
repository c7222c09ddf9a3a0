/*
 * Generic row holder. It inflates a layout once, tags the root view with itself, and caches child
 * views by id in a SparseArray, so each findViewById runs once per id. Adapters fetch or create it
 * through get, then fill texts, images and listeners with the chainable setters, which return
 * this. getConvertView hands the root back to the list. Every setter goes through getView, so the
 * view type each one casts to must match the id passed.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.mingjiu.R;

import java.util.HashSet;
import java.util.Set;

public class ViewHolder {
    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private Set<Integer> mSeletedImg = new HashSet<>();
    private View mConvertView;

    /**
     * Inflates layoutId against parent without attaching it, so the parent's layout params apply
     * while the list stays in charge of adding the row.
     */
    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.setmPosition(position);
        this.mViews = new SparseArray();
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mConvertView.setTag(this);
    }

    /**
     * A null convertView builds a new holder. Otherwise the holder is read back from the view's
     * tag, which must have been set by this class.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            View	view=android.view.View.inflate(context,R.layout.item_user_layout,null);
            holder = new ViewHolder(context, parent, layoutId, position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return holder;
    }

    /**
     * Checks the cache first and searches the row only on a miss, storing what it finds. The cast
     * to T is unchecked, so a wrong type fails with ClassCastException where the caller assigns
     * the result.
     */
    public <T extends View> T getView(int viewId) {
        this.mPosition = getmPosition();
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }

        return (T) view;
    }

    public View getConvertView() {
        return this.mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = this.getView(viewId);
        tv.setText(text);
        return this;
    }

    public String getText(int viewId) {
        TextView tv = this.getView(viewId);
        return tv.getText().toString();
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = this.getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        ImageView iv = this.getView(viewId);
        iv.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iView = this.getView(viewId);
        iView.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setFragLayoutClick(int id, View.OnClickListener onClickListener) {
        FrameLayout frameLayout = this.getView(id);
        frameLayout.setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolder setImgOnClick(int viewId, View.OnClickListener onClickListener) {
        ImageView imageView = this.getView(viewId);
        imageView.setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolder setBtnOnClick(int viewId, View.OnClickListener onClickListener) {
        TextView textView = this.getView(viewId);
        textView.setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolder setOnChecked(int viewId, CompoundButton.OnCheckedChangeListener onClickListener) {
        CheckBox checkBox = this.getView(viewId);
        checkBox.setOnCheckedChangeListener(onClickListener);
        return this;
    }

    /**
     * Stores pos as an Integer tag on the image so the long-click listener can read which row was
     * pressed. The tag sits on the child image, not the row root, so it does not replace the
     * holder tag.
     */
    public ViewHolder setImaOnLongClick(int pos, int viewId, View.OnLongClickListener onLongClickListener) {
        ImageView imageView = this.getView(viewId);
        imageView.setOnLongClickListener(onLongClickListener);
        imageView.setTag(Integer.valueOf(pos));
        return this;
    }

    public int getmPosition() {
        return this.mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * The view under viewId must be an AdapterListView. setNormalListView and
     * setHorizontalListView do the same for a ListView and a GridView.
     */
    public void setListView(int viewId, BaseAdapter adapter) {
        AdapterListView listView = this.getView(viewId);
        listView.setAdapter(adapter);
    }

    public void setNormalListView(int viewId, BaseAdapter adapter) {
        ListView listView = this.getView(viewId);
        listView.setAdapter(adapter);
    }

    public void setHorizontalListView(int viewId, BaseAdapter adapter) {
        GridView listView = this.getView(viewId);
        listView.setAdapter(adapter);
    }
}
