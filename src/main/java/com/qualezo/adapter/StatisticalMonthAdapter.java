/*
 * Shows a row of year-month labels in a RecyclerView, with at most one highlighted, and reports
 * taps on them. The caller sets the list with setData, marks the selected index with setStatus,
 * and receives taps through OnItemClickListener. The adapter itself never changes the highlight on
 * a tap.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualezo.R;
import com.qualezo.bean.RecoveryDateBean;

import java.util.List;

public class StatisticalMonthAdapter extends RecyclerView.Adapter<StatisticalMonthAdapter.ViewHolder> {

    private Context mContext;
    private List<RecoveryDateBean.DataBean.ListBean> monthList;
    /**
     * -1 matches no row, so nothing is highlighted until setStatus is called.
     */
    private int statusPosition = -1;

    public StatisticalMonthAdapter( Context context) {
        this.mContext = context;
    }

    /**
     * 赋值
     */
    public void setData(List<RecoveryDateBean.DataBean.ListBean> monthList) {
        // Keeps the list by reference and does not notify; it must be set before the count is
        // requested.
        this.monthList = monthList;
    }

    /**
     * 设置状态
     */
    public void setStatus(int postion) {
        this.statusPosition = postion;
        // Every row must be rebound so that the previously highlighted row goes back to the plain
        // style while the new one is styled.
        notifyDataSetChanged();
    }

    @Override
    public StatisticalMonthAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_statistical_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatisticalMonthAdapter.ViewHolder holder, final int position) {
        // The label is the year and month joined by a hyphen, as the bean returns them, with no
        // padding added here.
        holder.tv_month_name.setText(monthList.get(position).getYear() + "-" + monthList.get(position).getMonth());

        if (statusPosition == position) {
            holder.tv_month_name.setBackground(mContext.getResources().getDrawable(R.drawable.orangebg_shape));
            holder.tv_month_name.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tv_month_name.setBackground(mContext.getResources().getDrawable(R.drawable.whitebg_shape));
            holder.tv_month_name.setTextColor(mContext.getResources().getColor(R.color.gray808));
        }

        holder.ll_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so one set after binding still receives
                // taps; it gets the tapped view and the position captured at bind time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_month_name)
        TextView tv_month_name;
        @BindView(R.id.ll_month)
        LinearLayout ll_month;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private StatisticalMonthAdapter.OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(StatisticalMonthAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
