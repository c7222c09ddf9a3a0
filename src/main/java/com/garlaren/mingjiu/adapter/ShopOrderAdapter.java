/*
 * Lists the ShopCar items of an order using the same row layout as the cart editor, but with the
 * checkbox area hidden. Each quantity can be changed between 1 and 999 in memory, with no network
 * call. Each change writes the new count into the shared item and updates the row. It then
 * recomputes the total price and the total count over the whole list. The totals go into the
 * TextViews passed to the constructor; either may be absent, and that total is then skipped.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.ShopCar;

import java.text.DecimalFormat;
import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCar> list;
    /**
     * Target for the formatted price total. It is null when the adapter is built without it, which
     * makes totalPriceChange do nothing.
     */
    private TextView tv_totalPrice;
    /**
     * Target for the summed quantity. Only the four-argument constructor sets it; otherwise
     * totalNumChange does nothing.
     */
    private TextView totalNum;

    public ShopOrderAdapter(Context context) {
        this.context = context;
    }

    public ShopOrderAdapter(Context context, List<ShopCar> list) {
        this.context = context;
        this.list = list;
    }

    public ShopOrderAdapter(Context context, List<ShopCar> list, TextView tv_totalPrice) {
        this.context = context;
        this.list = list;
        this.tv_totalPrice = tv_totalPrice;
    }

    public ShopOrderAdapter(Context context, List<ShopCar> list, TextView tv_totalPrice, TextView totalNum) {
        this.context = context;
        this.list = list;
        this.tv_totalPrice = tv_totalPrice;
        this.totalNum = totalNum;
    }

    public void notifyChange() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ShopCar; the item must be read from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_shop_et_item, null);
        }
        final ViewHolder holder = ViewHolder.getHolder(convertView);
        final ShopCar carInfo = list.get(position);
        holder.cbShop.setChecked(carInfo.isChecked);
        holder.tv_title.setText(carInfo.name);
        // Unlike the cart editor, the price here is shown without a currency sign.
        holder.tv_price.setText(carInfo.tprice);
        holder.tv_num.setText(carInfo.num);
        holder.tvNum.setText(carInfo.num);
        if (!TextUtils.isEmpty(carInfo.img)) {
            MyApplication.loadImage(context, carInfo.img, holder.iv_img);
        } else {
            holder.iv_img.setTag(null);
            holder.iv_img.setImageDrawable(null);
        }
        // The check area is hidden on every bind, so rows in this list cannot be selected.
        holder.rl_cb.setVisibility(View.GONE);
        holder.iv_sub.setOnClickListener(new View.OnClickListener() {
            int num;

            @Override
            public void onClick(View v) {
                String numStr = holder.tvNum.getText().toString().trim();
                num = Integer.parseInt(numStr);
                if (num > 1) {
                    // Decrements in place. The item string, the row text and both totals are
                    // updated together so they stay in step; a count of 1 is left alone.
                    num--;
                    carInfo.num = num + "";
                    holder.tvNum.setText(num + "");
                    totalPriceChange();
                    totalNumChange();
                }
            }
        });

        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            int num;

            @Override
            public void onClick(View v) {
                String numStr = holder.tvNum.getText().toString().trim();
                num = Integer.parseInt(numStr);
                // The upper limit is 999, so this button never raises a stored count above 999.
                if (num < 999) {
                    num++;
                    carInfo.num = num + "";
                    holder.tvNum.setText(num + "");
                    totalPriceChange();
                    totalNumChange();
                }
            }
        });
        return convertView;
    }

    /**
     * Sums price × count over every item, not just the changed one, and shows the result with two
     * decimals. For example, 12.5 × 2 plus 3 × 1 gives 28.0, shown as 28.00; an empty list shows
     * 0.00.
     */
    public void totalPriceChange() {
        if (tv_totalPrice != null) {
            double totalPrice = 0;
            for (ShopCar bean : list) {
                double price = Double.parseDouble(bean.tprice);
                int num = Integer.parseInt(bean.num);
                totalPrice += price * num;
            }
            // The pattern keeps at least one integer digit and exactly two decimals, so 0.5 is
            // shown as 0.50.
            DecimalFormat df = new DecimalFormat("##0.00");
            tv_totalPrice.setText(df.format(totalPrice) + "");
        }
    }

    /**
     * 计算总共购买商品的数量
     */
    public void totalNumChange() {
        if (totalNum != null) {
            int allNum = 0;
            for (ShopCar carInfo : list) {
                try {
                    // An item whose count does not parse is skipped and adds nothing. For example,
                    // counts 2, 3 and an unreadable entry give 5.
                    int num = Integer.parseInt(carInfo.num);
                    allNum += num;
                } catch (Exception e) {
                }
            }
            totalNum.setText(allNum + "");
        }
    }

    /**
     * Uses the same lookups as the cart editor's holder, since both adapters inflate the same row
     * layout.
     */
    static class ViewHolder {
        ImageView iv_img;
        ImageView iv_add;
        ImageView iv_sub;
        TextView tv_title;
        TextView tv_price;
        TextView tv_num;
        TextView tvNum;
        CheckBox cbShop;
        RelativeLayout rl_cb;

        private ViewHolder(View convertView) {
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            cbShop = (CheckBox) convertView.findViewById(R.id.cbShop);
            rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_cb);
        }

        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

}
