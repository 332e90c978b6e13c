/*
 * Lists recyclable types with count, weight and price in a RecyclerView, one
 * `item_garbage_statistics` row per item. `onCreateViewHolder` inflates the row through the
 * inherited `inflater`, and the holder binds its views with ButterKnife. `onBindViewHolder` reads
 * the item at the position from the inherited `list` and writes its texts. Every bind also sums
 * the prices of the whole list and logs the total.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.qualezo.R;
import com.qualezo.bean.GetRecoveryTypesResultBean;
import com.qualezo.view.MyRecycleBaseAdapter;

import java.math.BigDecimal;
import java.util.List;

public class RecyclableTypeAdapter extends MyRecycleBaseAdapter<GetRecoveryTypesResultBean.DataBean.ListBean, RecyclableTypeAdapter.GarbageStatisticsViewHolder> {

    public RecyclableTypeAdapter(Context mContext, List<GetRecoveryTypesResultBean.DataBean.ListBean> mData) {
        super(mContext, mData);
    }


    //创建ViewHolder
    @Override
    public GarbageStatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定好每个item的布局文件
        return new GarbageStatisticsViewHolder(inflater.inflate(R.layout.item_garbage_statistics, parent, false));
    }

    //******************************绑定位置*******************************//
    @Override
    public void onBindViewHolder(GarbageStatisticsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        GetRecoveryTypesResultBean.DataBean.ListBean listBean = list.get(position);

        String name = listBean.getName();
        holder. tv_garbage_name.setText(name);
        // The count gets a unit suffix and the weight is wrapped in parentheses with "kg". The
        // price is shown as returned, with no rounding, behind the yuan sign.
        holder.tv_number.setText(listBean.getCount() + "个");
        holder.tv_weight.setText("(" + listBean.getWeight() + "kg" + ")");
        holder.tvPrice.setText("￥" + listBean.getPrice());

        // Summing through BigDecimal built from `Double.toString` keeps decimal results exact at
        // each step: prices 1.1 and 2.2 give 3.3, not 3.3000000000000003. The loop runs over the
        // full list on every bind, and its result is only logged.
        double totalPrice = 0.0;
        for (int i = 0; i < list.size(); i++) {
            BigDecimal sum = new BigDecimal(Double.toString(totalPrice));
            BigDecimal price = new BigDecimal(Double.toString(list.get(i).getPrice()));
            totalPrice = sum.add(price).doubleValue();
        }

        LogUtils.i("回收物总价:￥" + totalPrice + "元");
    }

    public class GarbageStatisticsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private so the binding class can fill these fields from the row view and null
         * them on unbind.
         */
        @BindView(R.id.tv_garbage_name)
        TextView tv_garbage_name;
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        public GarbageStatisticsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
