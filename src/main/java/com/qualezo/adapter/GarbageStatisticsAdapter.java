/*
 * Shows one row per recovered item with its name, its weight in kilograms, its unit price and its
 * price. It builds on a base adapter that holds the context, the inflater and the list. Rows are
 * inflated from one layout, and the holder binds their views through annotations. Each bind also
 * sums the price of every item in the list and logs the total.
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
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.view.MyRecycleBaseAdapter;

import java.math.BigDecimal;
import java.util.List;

public class GarbageStatisticsAdapter extends MyRecycleBaseAdapter<GetRecoveryReservesResultBean.DataBean.ListBean, GarbageStatisticsAdapter.GarbageStatisticsViewHolder> {

    public GarbageStatisticsAdapter(Context context, List<GetRecoveryReservesResultBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public GarbageStatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GarbageStatisticsViewHolder(this.inflater.inflate(R.layout.item_garbage_statistics, parent, false));
    }

    @Override
    public void onBindViewHolder(GarbageStatisticsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GetRecoveryReservesResultBean.DataBean.ListBean listBean = list.get(position);
        holder.tv_garbage_name.setText(listBean.getName());
        holder.tv_weight.setText(listBean.getWeight() + "kg");
        holder.tv_unit_price.setText("￥" + listBean.getPriceWeight());
        holder.tvPrice.setText("￥" + listBean.getPrice());
        // The running total goes through BigDecimal values built from Double.toString, so each
        // step adds decimal values. For example, 0.1 plus 0.2 yields 0.3 rather than
        // 0.30000000000000004. The sum covers the whole list, not just this row, and the result is
        // only logged.
        double finalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            BigDecimal sum = new BigDecimal(Double.toString(finalPrice));
            BigDecimal price = new BigDecimal(Double.toString(list.get(i).getPrice()));
            finalPrice = sum.add(price).doubleValue();
        }
        LogUtils.i("回收物总价:￥"+finalPrice+"元");
    }

    public class GarbageStatisticsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_garbage_name)
        TextView tv_garbage_name;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_unit_price)
        TextView tv_unit_price;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        /**
         * The annotated fields are filled by ButterKnife from the inflated row, so every id named
         * above must exist in the row layout.
         */
        public GarbageStatisticsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
