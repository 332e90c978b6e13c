/*
 * Shows the items of one category from the second recovery-types model, loading each picture with
 * Glide into the shared OrderRightAdapter row. A tap sends the position, the bean and the price
 * per weight as text to an OrderOnclick2Listener.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.qualezo.bean.GetRecoveryTypesResult2Bean;
import com.qualezo.listener.OrderOnclick2Listener;
import com.qualezo.utils.manage.StringUtils;

import java.util.List;

/**
 * 分类下的回收物（右侧），点击交给 OrderOnclick2Listener
 */
public class OrderRightToIntent2Adapter extends ItemAdapter<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> {

    private OrderOnclick2Listener listener;

    public OrderRightToIntent2Adapter(Context context, OrderOnclick2Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the rows with list. Like ItemAdapter.setData, it does not redraw by itself.
     */
    public void setData(List<GetRecoveryTypesResult2Bean.DataBean> leftData, List<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean = list.get(position);
        OrderRightAdapter.ViewHolder holder = OrderRightAdapter.holder(context, convertView, parent);
        // Glide runs on every bind, so a recycled row's image is replaced with this item's
        // picture.
        Glide.with(context).load(bean.getPicture()).into(holder.iv_image);
        holder.tv_name.setText(bean.getName());
        // The displayed price goes through StringUtils.twoDecimals, while the listener below gets
        // the raw value.
        holder.tv_price.setText("￥" + StringUtils.twoDecimals(bean.getPriceWeight()));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price becomes a string by concatenation before it reaches the listener.
                listener.orderOnclick(position, bean, "" + bean.getPriceWeight());
            }
        });
        return holder.root;
    }
}
