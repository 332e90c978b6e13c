package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualezo.bean.GetRecoveryTypesResult2Bean;

import java.util.List;

/**
 * 回收物分类（左侧），选中项高亮
 */
public class OrderLeftToIntent2Adapter extends BaseAdapter {

    private List<GetRecoveryTypesResult2Bean.DataBean> list;
    private Context context;
    private int selectedPosition = 0;

    public OrderLeftToIntent2Adapter(List<GetRecoveryTypesResult2Bean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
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
        return OrderLeftAdapter.getItemView(context, convertView, parent, list.get(position).getName(), position == selectedPosition);
    }
}
