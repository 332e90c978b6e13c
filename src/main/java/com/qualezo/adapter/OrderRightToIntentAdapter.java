/*
 * Shows the items of one category from the first recovery-types model, loading each picture with
 * Glide into the shared OrderRightAdapter row. A tap sends the position, the bean and the item
 * name to an OrderOnclickListener.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.qualezo.bean.GetRecoveryTypesResultBean;
import com.qualezo.listener.OrderOnclickListener;

import java.util.List;

/**
 * 分类下的回收物（右侧），点击交给 OrderOnclickListener
 */
public class OrderRightToIntentAdapter extends ItemAdapter<GetRecoveryTypesResultBean.DataBean.ListBean> {

    private OrderOnclickListener listener;

    public OrderRightToIntentAdapter(Context context, OrderOnclickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the rows with list. Like ItemAdapter.setData, it does not redraw by itself.
     */
    public void setData(List<GetRecoveryTypesResultBean.DataBean> leftData, List<GetRecoveryTypesResultBean.DataBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecoveryTypesResultBean.DataBean.ListBean bean = list.get(position);
        OrderRightAdapter.ViewHolder holder = OrderRightAdapter.holder(context, convertView, parent);
        Glide.with(context).load(bean.getPicture()).into(holder.iv_image);
        holder.tv_name.setText(bean.getName());
        // Shows the price without the twoDecimals formatting used by OrderRightToIntent2Adapter.
        holder.tv_price.setText("￥" + bean.getPriceWeight());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument here is the item name, where OrderRightToIntent2Adapter
                // passes the price.
                listener.orderOnclick(position, bean, bean.getName());
            }
        });
        return holder.root;
    }
}
