/*
 * Lists each entry's name with its weight in tons, using the two-text-view row holder from
 * StatisticsListOneAdapter. Data comes through ItemAdapter.setData, because the constructor sets
 * only the context.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.bean.DistrictBean;

/**
 * 街道各小区回收量
 */
public class DistrictAdapter extends ItemAdapter<DistrictBean.DataBean.ListBean> {

    public DistrictAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatisticsListOneAdapter.ViewHolder holder = StatisticsListOneAdapter.holder(context, convertView, parent);
        holder.tv_name.setText(list.get(position).getName());
        // The weight is followed by " 吨" (tons) in the value column.
        holder.tv_value.setText(list.get(position).getWeight() + " 吨");
        return holder.root;
    }
}
