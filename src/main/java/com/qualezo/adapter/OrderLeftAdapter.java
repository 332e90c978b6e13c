/*
 * Lists category names in a left column, with the row at selectedPosition highlighted. The drawing
 * is done by the static getItemView, which the two intent variants also call with their own names.
 * All three therefore share the item_order_left layout, the holder and the colors.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualezo.R;
import com.qualezo.bean.OrderHandlingBean;

/**
 * 回收物分类（左侧），选中项高亮
 */
public class OrderLeftAdapter extends ItemAdapter<OrderHandlingBean> {

    /**
     * Starts at 0, so the first category is highlighted until the caller picks another.
     */
    private int selectedPosition = 0;

    public OrderLeftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not redraw by itself; the highlight moves after the caller invokes
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(context, convertView, parent, list.get(position).getName(), position == selectedPosition);
    }

    static View getItemView(Context context, View convertView, ViewGroup parent, String name, boolean selected) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_left, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(name);
        // Background and text color are both set on every bind, so a recycled row never keeps the
        // previous row's highlight.
        holder.tv_name.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
        holder.tv_name.setTextColor(selected ? 0xFFED6D00 : 0xFF333333);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
