/*
 * Shows each recycling station as a name-and-address row, reusing StatisticsListOneAdapter's
 * holder and layout; context and list are inherited from ItemAdapter.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.bean.RecyclingStationBean;

/**
 * 回收站场列表
 */
public class RecyclingStationAdapter extends ItemAdapter<RecyclingStationBean.DataBean.ListBean> {

    public RecyclingStationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views must come from this same holder method, since it casts their tag to
        // StatisticsListOneAdapter.ViewHolder.
        StatisticsListOneAdapter.ViewHolder holder = StatisticsListOneAdapter.holder(context, convertView, parent);
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_value.setText(list.get(position).getAddress());
        return holder.root;
    }
}
