/*
 * Lists the items of an order being confirmed, grouped under store headers. A row shows its
 * store's name and image only when it starts a new store. Each quantity can be changed between 1
 * and 999 in place; the new count is written into the shared ShopCar. The total price and total
 * count are then recomputed over the whole list into optional TextViews given to the constructor.
 * Grouping depends on the list being ordered so that items of one store are adjacent, because the
 * adapter never sorts it.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.StoreBean;

import java.text.DecimalFormat;
import java.util.List;

public class SureOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCar> list;
    /**
     * Target for the two-decimal price total; when it is null, totalPriceChange does nothing.
     */
    private TextView tv_totalPrice;
    /**
     * Target for the summed quantity; when it is null, totalNumChange does nothing.
     */
    private TextView totalNum;

    public SureOrderAdapter(Context context) {
        this.context = context;
    }

    public SureOrderAdapter(Context context, List<ShopCar> list) {
        this.context = context;
        this.list = list;
    }

    public SureOrderAdapter(Context context, List<ShopCar> list, TextView tv_totalPrice) {
        this.context = context;
        this.list = list;
        this.tv_totalPrice = tv_totalPrice;
    }

    public SureOrderAdapter(Context context, List<ShopCar> list, TextView tv_totalPrice, TextView totalNum) {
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sure_order, null);
        }
        final ViewHolder holder = ViewHolder.getHolder(convertView);

        final ShopCar carInfo = list.get(position);

        // The first row always opens a group, so its header is shown without any comparison.
        if (position == 0) {
            holder.ll_header.setVisibility(View.VISIBLE);//显示商家
            holder.tv_store_name.setText(carInfo.store.name);
            MyApplication.loadImage(context, carInfo.store.img, holder.iv_store_img);
        } else {
            // Each later row compares its store id with the row just above. For example, stores A,
            // A, B show headers on rows 0 and 2 only, while A, B, A show A twice, because only
            // neighbours are compared.
            StoreBean curStore = carInfo.store;//当前条目的商家
            StoreBean prevStore = list.get(position - 1).store;//前一位的条目商家
            if (curStore.id.equals(prevStore.id)) {//如果等于表示同一家商店
                // Visibility is set on both branches because the row may be a recycled one whose
                // header was left visible by an earlier bind.
                holder.ll_header.setVisibility(View.GONE);
            } else {
                holder.ll_header.setVisibility(View.VISIBLE);
                holder.tv_store_name.setText(curStore.name);
                MyApplication.loadImage(context, curStore.img, holder.iv_store_img);
            }
        }
        holder.tv_title.setText(carInfo.name);
        holder.tv_price.setText(carInfo.tprice);
        holder.tv_num.setText(carInfo.num);
        holder.tvNum.setText(carInfo.num);
        if (!TextUtils.isEmpty(carInfo.img)) {
            MyApplication.loadImage(context, carInfo.img, holder.iv_img);
        } else {
            holder.iv_img.setTag(null);
            holder.iv_img.setImageDrawable(null);
        }
        // Listeners are rebound on every call so that a recycled row acts on its current item.
        holder.iv_sub.setOnClickListener(new View.OnClickListener() {
            int num;

            @Override
            public void onClick(View v) {
                String numStr = holder.tvNum.getText().toString().trim();
                num = Integer.parseInt(numStr);
                // The lower limit is 1, and at 1 the tap does nothing. On a change, the item, the
                // row text and both totals move together.
                if (num > 1) {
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
                // The upper limit is 999, so this button can raise a count to 999 at most.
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
     * Walks the whole list on each call, summing price × count. For example, 8.00 × 3 plus 2.50 ×
     * 2 gives 29.0, which is shown as 29.00.
     */
    public void totalPriceChange() {
        if (tv_totalPrice != null) {
            double totalPrice = 0;
            for (ShopCar bean : list) {
                double price = Double.parseDouble(bean.tprice);
                int num = Integer.parseInt(bean.num);
                totalPrice += price * num;
            }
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
                // Counts that do not parse are skipped and add nothing; for example, 1, 4 and an
                // empty string sum to 5.
                try {
                    int num = Integer.parseInt(carInfo.num);
                    allNum += num;
                } catch (Exception e) {
                }
            }
            totalNum.setText(allNum + "");
        }
    }

    /**
     * Adds the store header views to the item views, so one holder covers both parts of the row
     * layout.
     */
    static class ViewHolder {
        ImageView iv_img;
        ImageView iv_add;
        ImageView iv_sub;
        ImageView iv_store_img;
        TextView tv_store_name;
        TextView tv_title;
        TextView tv_price;
        TextView tv_num;
        TextView tvNum;
        LinearLayout ll_header;

        private ViewHolder(View convertView) {
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
            iv_store_img = (ImageView) convertView.findViewById(R.id.iv_store_img);
            tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tvNum = (TextView) convertView.findViewById(R.id.tvNum);
            ll_header = (LinearLayout) convertView.findViewById(R.id.ll_header);
        }

        /**
         * Creates the holder on the first bind and stores it in the view tag; later binds of the
         * same view reuse it.
         */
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
