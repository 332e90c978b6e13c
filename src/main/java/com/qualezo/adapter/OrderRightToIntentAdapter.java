package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.qualezo.bean.GetRecoveryTypesResultBean;
import com.qualezo.listener.OrderOnclickListener;

import java.util.List;

/**
 * 分类下的回收物（右侧），点击交给 OrderOnclickListener
 */
public class OrderRightToIntentAdapter extends BaseAdapter {

    private Context context;
    private OrderOnclickListener listener;
    private List<GetRecoveryTypesResultBean.DataBean.ListBean> list;

    public OrderRightToIntentAdapter(Context context, OrderOnclickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<GetRecoveryTypesResultBean.DataBean> leftData, List<GetRecoveryTypesResultBean.DataBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecoveryTypesResultBean.DataBean.ListBean bean = list.get(position);
        OrderRightAdapter.ViewHolder holder = OrderRightAdapter.holder(context, convertView, parent);
        Glide.with(context).load(bean.getPicture()).into(holder.iv_image);
        holder.tv_name.setText(bean.getName());
        holder.tv_price.setText("￥" + bean.getPriceWeight());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.orderOnclick(position, bean, bean.getName());
            }
        });
        return holder.root;
    }
}
