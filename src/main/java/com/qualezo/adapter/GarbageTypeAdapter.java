/*
 * Lists waste types, each with its weight and a per-ton label, and marks one chosen row by
 * colouring its weight and showing an indicator view. The caller supplies the list with setData,
 * which does not refresh, and picks the marked row with setStatus, which redraws every row. Taps
 * on a row's container go to an optional listener, together with the position captured at bind.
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
import com.qualezo.bean.RecoveryStatistical3Bean;
import com.qualezo.utils.manage.StringUtils;

import java.util.List;

public class GarbageTypeAdapter extends RecyclerView.Adapter<GarbageTypeAdapter.ViewHolder> {
    /**
     * -1 means no row is marked, so no weight is highlighted until setStatus is called.
     */
    private int statusPosition = -1;
    private Context mContext;
    private List<RecoveryStatistical3Bean.DataBean.ListBeanXXX> typeList;
    private OnItemClickListener onItemClickListener = null;


    public GarbageTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the reference. getItemCount reads its size, so the list must be set before the
     * adapter is laid out, and a later replacement shows only after a notify call.
     */
    public void setData(List<RecoveryStatistical3Bean.DataBean.ListBeanXXX> typeList) {
        this.typeList = typeList;
    }

    public void setStatus(int position) {
        this.statusPosition = position;
        //刷新整个view
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_garbage_type, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_weight.setText(""+StringUtils.twoDecimals(typeList.get(position).getWeight()));
        holder.tv_name.setText(typeList.get(position).getType()+"/吨");
        // Both branches set the colour and the visibility, so a recycled holder never keeps the
        // highlight of the row it showed before.
        if (statusPosition == position) {
            holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.orangeff7));
            holder.view_1.setVisibility(View.VISIBLE);
        } else {
            holder.tv_weight.setTextColor(mContext.getResources().getColor(R.color.gray495));
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            holder.view_1.setVisibility(View.INVISIBLE);
        }

        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position passed is the one captured at this bind, not one looked up at
                    // click time.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.view_1)
        View view_1;
        @BindView(R.id.ll_type)
        LinearLayout ll_type;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
