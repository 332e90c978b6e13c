/*
 * Shows the added items of the second recovery-types result model in the shared recycling-sheet
 * row, reusing the holder from AddRecyclingTypeListAdapter. Deletion goes to an
 * OrderOnclick2Listener, which receives the row position and the whole bean.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.bean.GetRecoveryTypesResult2Bean;
import com.qualezo.listener.OrderOnclick2Listener;

import java.util.ArrayList;

/**
 * 已添加的回收物清单，删除交给 OrderOnclick2Listener
 */
public class AddRecyclingTypeToIntentList2Adapter extends ItemAdapter<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> {

    private OrderOnclick2Listener listener;

    public AddRecyclingTypeToIntentList2Adapter(Context context, OrderOnclick2Listener listener, ArrayList<GetRecoveryTypesResult2Bean.DataBean.ListBeanX> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecoveryTypesResult2Bean.DataBean.ListBeanX bean = list.get(position);
        AddRecyclingTypeListAdapter.ViewHolder holder = AddRecyclingTypeListAdapter.holder(context, convertView, parent);
        holder.tv_name.setText(bean.getName());
        holder.tv_weight.setText(bean.getWeight() + "kg");
        // Shows getPrice as it is, without multiplying by weight as AddRecyclingTypeListAdapter
        // does.
        holder.tv_price.setText("￥" + bean.getPrice());
        // The listener is replaced on every bind, so the position and bean it captures always
        // belong to the item this row currently shows.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.orderDelclick(position, bean);
            }
        });
        return holder.root;
    }
}
