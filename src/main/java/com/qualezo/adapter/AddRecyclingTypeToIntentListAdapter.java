/*
 * Shows the added items of the first recovery-types result model in the shared recycling-sheet
 * row, reusing the holder from AddRecyclingTypeListAdapter. Deletion goes to an
 * OrderOnclickListener, which receives the row position and the whole bean.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.bean.GetRecoveryTypesResultBean;
import com.qualezo.listener.OrderOnclickListener;

import java.util.ArrayList;

/**
 * 已添加的回收物清单，删除交给 OrderOnclickListener
 */
public class AddRecyclingTypeToIntentListAdapter extends ItemAdapter<GetRecoveryTypesResultBean.DataBean.ListBean> {

    private OrderOnclickListener listener;

    public AddRecyclingTypeToIntentListAdapter(Context context, OrderOnclickListener listener, ArrayList<GetRecoveryTypesResultBean.DataBean.ListBean> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecoveryTypesResultBean.DataBean.ListBean bean = list.get(position);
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
