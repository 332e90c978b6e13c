/*
 * Shows a list of recycling pickup orders in a RecyclerView, one row per order, and forwards taps
 * to callbacks. The caller hands over a list with setDataList, then grows it with addLoadMoer or
 * replaces its contents with refresh. The adapter keeps that list by reference, so all three
 * methods and getDataList act on the same list object. onBindViewHolder picks the texts, and which
 * buttons and panels show, from the order's state. It wires each button to
 * TaskOnclickListener.taskOnclick with the row position and an action label, while taps on the
 * whole row go to OnItemClickListener.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualezo.R;
import com.qualezo.bean.GetRecoveryReservesResultBean;
import com.qualezo.listener.TaskOnclickListener;

import java.util.List;

public class RecyclingTaskPageAdapter extends RecyclerView.Adapter<RecyclingTaskPageAdapter.ViewHolder> {

    /**
     * Set only through setDataList; it must be non-null before the RecyclerView asks for the item
     * count or binds a row.
     */
    private List<GetRecoveryReservesResultBean.DataBean> mData;

    private Context context;

    /**
     * Receives button taps as (position, label); the label is one of the fixed action strings or,
     * for the phone field, the phone number itself.
     */
    private TaskOnclickListener onclickListener;

    public RecyclingTaskPageAdapter(Context context, TaskOnclickListener onclickListener,OnItemClickListener listener) {
        this.context = context;
        this.onclickListener = onclickListener;
        this.onItemClickListener = listener;
    }

    /**
     * 设置数据
     */
    public void setDataList( List<GetRecoveryReservesResultBean.DataBean> mData){
        // Does not notify the RecyclerView, so the caller must trigger a redraw after replacing
        // the list.
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycling_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final GetRecoveryReservesResultBean.DataBean data = mData.get(position);
        holder.tv_name.setText(data.getCreator());
        // Weight gets a kg suffix, e.g. 12 shows as "12kg". Without a weight the text is cleared,
        // so a recycled row does not show the previous order's value.
        if (data.getWeight() != null){
            holder.tv_weight.setText(data.getWeight()+"kg");
        } else {
            holder.tv_weight.setText("");
        }
        // A null phone shows a placeholder text; the click handler below checks the same null, so
        // the placeholder is never reported as a number.
        holder. tv_phone.setText(data.getPhone() != null?""+data.getPhone():"暂无手机号");
        holder.tv_rubbish_type.setText(data.getType());
        holder.tv_address.setText( data.getAddress());
        // State 1 shows the pickup panel, 9 the accept and cancel buttons, 2 hides the status row
        // and shows why the order was cancelled, and 3 shows the completed panel with handle time
        // and price. Each case sets all visibility flags itself because the holder may come from a
        // row with another state. A state outside these four matches no case and keeps whatever
        // the recycled row showed.
        switch (data.getState()){
            case 1://待处理
                holder.tv_order_status.setText("待处理");
                holder.rl_order_status.setVisibility(View.VISIBLE);
                holder.tv_order_receiving.setVisibility(View.GONE);  //接单
                holder.tv_cancel_order.setVisibility(View.GONE);  //取消
                holder.ll_daichuli.setVisibility(View.VISIBLE);   //上门取
                holder.ll_yiwancheng.setVisibility(View.GONE);
                holder.ll_cancel_way.setVisibility(View.GONE);
                holder.tv_time_status.setText("预约上门时间:");
                // An empty order time is replaced by a placeholder; any other value is shown as
                // is.
                holder.tv_date_time.setText(!"".equals( data.getOrderTime())? data.getOrderTime():"<暂无>" );  //预约上门时间
                // The creator badge is shown only when a creator name exists; trader types other
                // than "1", "2" and "3" keep the badge's previous background.
                if (data.getCreator() == null){
                    holder.iv_creator_type.setVisibility(View.GONE);
                }else {
                    holder.iv_creator_type.setVisibility(View.VISIBLE);
                    switch (data.getTraderType()) {
                        case "1":
                            holder.iv_creator_type.setBackgroundResource(R.mipmap.ptjm);
                            break;
                        case "2":
                            holder.iv_creator_type.setBackgroundResource(R.mipmap.hsxg);
                            break;
                        case "3":
                            holder.iv_creator_type.setBackgroundResource(R.mipmap.chxg);
                            break;
                    }
                }
                break;
            case 9://未接单
                holder.tv_order_status.setText("未接单");
                holder.rl_order_status.setVisibility(View.VISIBLE);
                holder.tv_order_receiving.setVisibility(View.VISIBLE);  //接单
                holder.tv_cancel_order.setVisibility(View.VISIBLE);  //取消
                holder.ll_daichuli.setVisibility(View.GONE);   //上门取
                holder.ll_yiwancheng.setVisibility(View.GONE);
                holder.ll_cancel_way.setVisibility(View.GONE);
                holder.tv_time_status.setText("预约上门时间:");
                holder.tv_date_time.setText(!"".equals( data.getOrderTime())? data.getOrderTime():"<暂无>" );  //预约上门时间
                if (data.getCreator() == null){
                    holder.iv_creator_type.setVisibility(View.GONE);
                }else {
                    holder.iv_creator_type.setVisibility(View.VISIBLE);
                    switch (data.getTraderType()) {
                        case "1":
                            holder.iv_creator_type.setBackgroundResource(R.mipmap.ptjm);
                            break;
                        case "2":
                            holder.iv_creator_type.setBackgroundResource(R.mipmap.hsxg);
                            break;
                        case "3":
                            holder.iv_creator_type.setBackgroundResource(R.mipmap.chxg);
                            break;
                    }
                }
                break;
            case 2://已取消
                holder.tv_order_status.setText("已取消");
                holder.rl_order_status.setVisibility(View.GONE);
                holder.tv_order_receiving.setVisibility(View.GONE);
                holder.tv_cancel_order.setVisibility(View.GONE);
                holder.ll_daichuli.setVisibility(View.GONE);
                holder.ll_yiwancheng.setVisibility(View.GONE);
                holder.ll_cancel_way.setVisibility(View.VISIBLE);
                holder.tv_time_status.setText("预约上门时间:");
                holder.tv_date_time.setText(!"".equals( data.getOrderTime())? data.getOrderTime():"<暂无>" );  //预约上门时间
                // Cancel types 1, 2 and 3 map to customer, collector and automatic system
                // cancellation; any other value leaves the cancel-way text from an earlier
                // binding.
                if (data.getCancelType() == 1){
                    holder.tv_cancel_way.setText("客户取消");
                }else if (data.getCancelType() == 2){
                    holder.tv_cancel_way.setText("回收员作废");
                }else if (data.getCancelType() == 3){
                    holder.tv_cancel_way.setText("系统自动作废");
                }

                break;
            case 3://已完成
                holder.tv_order_status.setText("已完成");
                holder.rl_order_status.setVisibility(View.VISIBLE);
                holder.tv_order_receiving.setVisibility(View.GONE);
                holder.tv_cancel_order.setVisibility(View.GONE);
                holder.ll_daichuli.setVisibility(View.GONE);
                holder.ll_yiwancheng.setVisibility(View.VISIBLE);
                holder.ll_cancel_way.setVisibility(View.GONE);
                holder.tv_time_status.setText("订单处理时间:");
                // Completed orders show the handle time instead of the booking time, with the same
                // empty-string placeholder.
                holder.tv_date_time.setText(!"".equals( data.getHandleTime())? data.getHandleTime():"<暂无>" );  //订单处理时间
                // A null price shows "0.0"; the price is written only in this case, since only the
                // completed panel shows it.
                holder.tv_all_price.setText(data.getPrice() == null? "0.0":data.getPrice());
                break;
        }

        // Listeners are replaced on every bind and capture the position the row had at bind time,
        // which is what taskOnclick receives.
        holder.tv_order_receiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.taskOnclick(position, "接单");
            }
        });

        holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.taskOnclick(position, "取消订单");
            }
        });

        holder.tv_from_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.taskOnclick(position, "上门取");
            }
        });

        holder.tv_since_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListener.taskOnclick(position, "自送");
            }
        });

        // Passes the phone number as the label, so taskOnclick must tell it apart from the fixed
        // action strings.
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getPhone() != null){
                    onclickListener.taskOnclick(position, data.getPhone());
                }
            }
        });

        // Row taps are wired only if an item listener exists at bind time; setting one later
        // affects only rows bound after that.
        if (onItemClickListener != null){
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the whole backing list so the receiver can look up the order at
                    // that position.
                    onItemClickListener.onItemClick(position,mData );
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 上拉加载
     */
    public void addLoadMoer(   List<GetRecoveryReservesResultBean.DataBean> dataBeans){
        // New rows go after the current last one. With 10 rows and 5 new beans, they fill indices
        // 10 to 14 and notifyItemRangeInserted(10, 5) animates just those. mData must be a
        // non-null, modifiable list.
        int index = mData.size();
        mData.addAll(index,dataBeans);
        notifyItemRangeInserted(index, dataBeans.size());
    }

    public  List<GetRecoveryReservesResultBean.DataBean> getDataList(){
        return mData;
    }


    /**
     * 下拉刷新后刷新数据
     */
    public void refresh( List<GetRecoveryReservesResultBean.DataBean> newData) {
        // With no list set earlier the call does nothing, even when new data is given.
        if (mData == null) {
            return;
        }
        // Empties the shared list in place and refills it, keeping the same list object the caller
        // and getDataList see; notifyDataSetChanged then rebinds every row.
        mData.removeAll(mData);
        mData.addAll(newData);
        notifyDataSetChanged();
    }



    /**
     * Assigned in the constructor. This initializer runs before the constructor body despite its
     * position, so it does not overwrite that value.
     */
    private OnItemClickListener onItemClickListener = null;
    public interface OnItemClickListener{ void onItemClick(int position,List<GetRecoveryReservesResultBean.DataBean> mData); }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){ this.onItemClickListener = onItemClickListener;}

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_phone)
        TextView tv_phone;
        @BindView(R.id.tv_rubbish_type)
        TextView tv_rubbish_type;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_time_status)
        TextView tv_time_status;
        @BindView(R.id.tv_date_time)
        TextView tv_date_time;
        @BindView(R.id.tv_order_status)
        TextView tv_order_status;
        @BindView(R.id.tv_order_receiving)
        TextView tv_order_receiving;
        @BindView(R.id.tv_cancel_order)
        TextView tv_cancel_order;
        @BindView(R.id.tv_from_door)
        TextView tv_from_door;
        @BindView(R.id.tv_since_send)
        TextView tv_since_send;
        @BindView(R.id.tv_all_price)
        TextView tv_all_price;

        @BindView(R.id.ll_daichuli)
        LinearLayout ll_daichuli;
        @BindView(R.id.ll_yiwancheng)
        LinearLayout ll_yiwancheng;

        @BindView(R.id.rl_order_status)
        RelativeLayout rl_order_status;
        @BindView(R.id.iv_creator_type)
        ImageView iv_creator_type;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.ll_cancel_way)
        LinearLayout ll_cancel_way;  //已取消原因
        @BindView(R.id.tv_cancel_way)
        TextView tv_cancel_way;    //已取消原因


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView by id via ButterKnife; a missing id in
            // item_recycling_task fails here, when the row is created.
            ButterKnife.bind(this, itemView);
        }
    }

}
