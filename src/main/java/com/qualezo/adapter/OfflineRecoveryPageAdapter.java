/*
 * Drives a RecyclerView of offline recovery orders, each showing customer name, phone, address,
 * time and required price, and reports row taps to an OnItemClickListener. setDataList sets the
 * list without a redraw, refresh replaces it, and addLoadMoer extends it for paging; the last two
 * redraw every row. One of the first two must run before layout, because getItemCount reads the
 * list size.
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
 * 线下回收列表
 */
public class OfflineRecoveryPageAdapter extends RecyclerView.Adapter<OfflineRecoveryPageAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<OfflineRecoveryBean.DataBean> mDataList;

    public OfflineRecoveryPageAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.onItemClickListener = listener;
    }

    /**
     * Stores the list without notifying, for use before the adapter is attached.
     */
    public void setDataList(List<OfflineRecoveryBean.DataBean> list) {
        this.mDataList = list;
    }

    public void refresh(List<OfflineRecoveryBean.DataBean> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list object set earlier, so that list must be mutable and not null, and the
     * caller's own list grows too.
     */
    public void addLoadMoer(List<OfflineRecoveryBean.DataBean> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_offline_recovery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OfflineRecoveryBean.DataBean data = mDataList.get(position);
        holder.tv_name.setText(data.getUserName());
        // A null phone shows 暂无手机号 (no phone number yet). Otherwise the value becomes text by
        // concatenation.
        holder.tv_phone.setText(data.getUserPhone() == null ? "暂无手机号" : "" + data.getUserPhone());
        holder.tv_address.setText(data.getAddress());
        holder.tv_time.setText(data.getTime());
        holder.tv_price.setText("￥" + data.getRequirePrice());
        // position is fixed at bind time. It stays correct because every data change here calls
        // notifyDataSetChanged, which rebinds all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the whole list and reads the tapped order as
                // mDataList.get(position).
                onItemClickListener.onItemClick(position, mDataList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_phone)
        TextView tv_phone;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_price)
        TextView tv_price;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback for row taps, receiving the tapped position and the adapter's current list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<OfflineRecoveryBean.DataBean> mDataList);
    }
}
