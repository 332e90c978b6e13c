/*
 * Lists the items of an offline recovery in a RecyclerView, one name-and-weight row each. The list
 * given at construction is read by getItemCount and onBindViewHolder on every pass, so it must not
 * be null. Changes to it show only after the caller notifies the adapter.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualezo.R;
import com.qualezo.bean.OfflineRecoveryBean;

import java.util.List;

/**
 * 线下回收详情的回收物
 */
public class RecoveryReservesUnderLineAdapter extends RecyclerView.Adapter<RecoveryReservesUnderLineAdapter.ViewHolder> {

    private Context context;
    private List<OfflineRecoveryBean.DataBean.ListBean> list;

    public RecoveryReservesUnderLineAdapter(Context context, List<OfflineRecoveryBean.DataBean.ListBean> list) {
        this.context = context;
        // The list is held, not copied, so edits by its owner reach this adapter.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the shared item_name_value layout; attachToRoot false leaves adding the view to
        // the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_name_value, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OfflineRecoveryBean.DataBean.ListBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // A gross weight of 12.5 and a net weight of 10.5 read as 毛重12.5kg  净重10.5kg, with two
        // spaces between the parts.
        holder.tv_value.setText("毛重" + bean.getWeight() + "kg  净重" + bean.getNetWeight() + "kg");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_value)
        TextView tv_value;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
