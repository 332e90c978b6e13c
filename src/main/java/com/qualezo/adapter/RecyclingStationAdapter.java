package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualezo.bean.RecyclingStationBean;

import java.util.List;

/**
 * 回收站场列表
 */
public class RecyclingStationAdapter extends BaseAdapter {

    private Context context;
    private List<RecyclingStationBean.DataBean.ListBean> list;

    public RecyclingStationAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecyclingStationBean.DataBean.ListBean> list) {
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
        holder.tv_value.setText(list.get(position).getAddress());
        return holder.root;
    }
}
