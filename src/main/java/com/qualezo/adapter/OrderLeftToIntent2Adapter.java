/*
 * Shows the category names of the second recovery-types result model in the left column,
 * highlighting selectedPosition through OrderLeftAdapter.getItemView. The list is given at
 * construction, and a selection change shows after notifyDataSetChanged.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.bean.GetRecoveryTypesResult2Bean;

import java.util.List;

/**
 * 回收物分类（左侧），选中项高亮
 */
public class OrderLeftToIntent2Adapter extends ItemAdapter<GetRecoveryTypesResult2Bean.DataBean> {

    /**
     * Row 0 is highlighted until setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    public OrderLeftToIntent2Adapter(List<GetRecoveryTypesResult2Bean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return OrderLeftAdapter.getItemView(context, convertView, parent, list.get(position).getName(), position == selectedPosition);
    }
}
