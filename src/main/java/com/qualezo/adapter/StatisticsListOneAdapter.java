/*
 * Shows each waste type's recovered amount as a name-and-kilogram row. getView goes through the
 * static holder method, which inflates item_name_value once per new row and keeps the ViewHolder
 * in the view's tag for reuse. RecyclingStationAdapter calls the same method.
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
import com.qualezo.bean.GetRecoveryStatisticsResultBean;

/**
 * 各类回收物的统计量
 */
public class StatisticsListOneAdapter extends ItemAdapter<GetRecoveryStatisticsResultBean.DataBean.ListBeanX> {

    public StatisticsListOneAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = holder(context, convertView, parent);
        holder.tv_name.setText(list.get(position).getName());
        // The double is joined to the text unformatted, so a count of 3 prints as 3.0kg and 12.5
        // as 12.5kg.
        holder.tv_value.setText(list.get(position).getCount() + "kg");
        return holder.root;
    }

    static ViewHolder holder(Context context, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated and tagged; a reused one already carries its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        return (ViewHolder) convertView.getTag();
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_value)
        TextView tv_value;
        /**
         * The row view itself, which getView returns in place of convertView.
         */
        View root;

        ViewHolder(View view) {
            root = view;
            ButterKnife.bind(this, view);
        }
    }
}
