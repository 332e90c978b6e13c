/*
 * Shows recyclable items in a RecyclerView, one row per item, using the `item_garbage_statistics`
 * layout. `onCreateViewHolder` inflates a row, and the holder's constructor binds its four
 * TextViews through ButterKnife. `onBindViewHolder` fills the name, weight, unit price and price
 * from the item at that position. Each bind also totals the prices of the whole list and logs the
 * result. `list` and `inflater` are not declared here, so they are inherited from
 * `MyRecycleBaseAdapter`.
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
import com.qualezo.bean.GetRecoveryTypesResult2Bean;
import com.qualezo.utils.manage.StringUtils;
import com.qualezo.view.MyRecycleBaseAdapter;

import java.math.BigDecimal;
import java.util.List;

public class RecyclableType2Adapter extends MyRecycleBaseAdapter<GetRecoveryTypesResult2Bean.DataBean.ListBeanX, RecyclableType2Adapter.GarbageStatisticsViewHolder> {
    public RecyclableType2Adapter(Context mContext, List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> mData) {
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

        GetRecoveryTypesResult2Bean.DataBean.ListBeanX listBeanX = list.get(position);

        String name = listBeanX.getName();
        holder. tv_garbage_name.setText(name);
        holder.tv_weight.setText(listBeanX.getWeight() + "kg");
        holder.tv_unit_price.setText("￥" +StringUtils.twoDecimals(listBeanX.getPriceWeight()));
        holder.tvPrice.setText("￥" +StringUtils.twoDecimals(listBeanX.getPrice()));

        // The total is built in BigDecimal from `Double.toString` values, so the addition is
        // decimal. For example, 0.1 plus 0.2 gives 0.3 rather than the 0.30000000000000004 that
        // plain double addition yields. The sum covers every item, not just this row, so it is
        // recomputed on each bind and is only logged.
        double totalPrice = 0.0;
        for (int i = 0; i <list.size() ; i++) {
            BigDecimal sum = new BigDecimal(Double.toString(totalPrice));
            BigDecimal price = new BigDecimal(Double.toString(list.get(i).getPrice()));
            totalPrice = sum.add(price).doubleValue();
        }

        LogUtils.i("回收物总价:￥"+totalPrice+"元");
    }

    public class GarbageStatisticsViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-private so the binding class in the same package can assign them,
         * and clear them to null on unbind.
         */
        @BindView(R.id.tv_garbage_name)
        TextView tv_garbage_name;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_unit_price)
        TextView tv_unit_price;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        public GarbageStatisticsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
