/*
 * Lists recovery modes as selectable labels. The row at selection gets the orangebg_shape
 * background with the white color, and the others get whitebg_shape with gray808. Unlike the
 * left-column adapters, setSelections redraws at once.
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
import com.qualezo.bean.RefuseTypeBean;

/**
 * 回收方式，选中项高亮
 */
public class RecoveryModeAdapter extends ItemAdapter<RefuseTypeBean.DataBean.ListBean> {

    /**
     * Defaults to 0, so the first mode looks selected before any call.
     */
    private int selection = 0;

    public RecoveryModeAdapter(Context context) {
        this.context = context;
    }

    public void setSelections(int position) {
        this.selection = position;
        // Redraws immediately, so the highlight moves with no further call from the caller.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recovery_mode, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getName());
        // Both branches set the background and the text color, so a recycled row loses the
        // previous row's highlight.
        if (position == selection) {
            holder.tv_name.setBackgroundResource(R.drawable.orangebg_shape);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_name.setBackgroundResource(R.drawable.whitebg_shape);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.gray808));
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
