package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualezo.bean.DistrictBean;

import java.util.List;

/**
 * 街道各小区回收量
 */
public class DistrictAdapter extends BaseAdapter {

    private Context context;
    private List<DistrictBean.DataBean.ListBean> list;

    public DistrictAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DistrictBean.DataBean.ListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        StatisticsListOneAdapter.ViewHolder holder = StatisticsListOneAdapter.holder(context, convertView, parent);
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_value.setText(list.get(position).getWeight() + " 吨");
        return holder.root;
    }
}
