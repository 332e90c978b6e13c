/*
 * Fills a ListView with recycling orders, one `item_recycling_task` row per entry of the list
 * passed in. `getView` reuses a recycled row through the ViewHolder kept in its tag and writes the
 * order's texts. It then switches on the order state to choose which status and action views are
 * visible, and attaches click handlers. Each handler reports the row position and an action string
 * to the `TaskOnclickListener`. The adapter keeps the caller's list object itself, so `notifyData`
 * and later caller changes act on the same list.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class RecyclingTaskAdapter extends BaseAdapter {

    /**
     * The caller's list reference, not a copy: clearing it here also empties the caller's list.
     */
    private List<GetRecoveryReservesResultBean.DataBean> mData;
    private Context mContext;
    /**
     * Receives every button click as (position, text). The text is an action label, or the order's
     * phone number for the phone field.
     */
    private TaskOnclickListener onclickListener;

    public RecyclingTaskAdapter(Context mContext, TaskOnclickListener onclickListener, List<GetRecoveryReservesResultBean.DataBean> mData) {
        this.mContext = mContext;
        this.onclickListener = onclickListener;
        this.mData = mData;
    }

    /**
     * Empties the shared list and refreshes, so the ListView shows no rows afterwards.
     */
    public void notifyData(){
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the phone click handler below can read this order's phone number.
        final GetRecoveryReservesResultBean.DataBean data = mData.get(position);

        final ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null root means the row's own layout_* attributes are not applied
            // against the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycling_task, null, false);
            vh = new ViewHolder(convertView);

            // Storing the holder in the tag lets a recycled row skip the id lookups on the next
            // `getView`.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tv_name.setText(data.getCreator());
        // Without a weight the text is emptied, so a reused row shows no other order's weight.
        if (data.getWeight() != null) {
            vh.tv_weight.setText(data.getWeight() + "kg");
        } else {
            vh.tv_weight.setText("");
        }

        // The phone is turned into a string by concatenation. A null phone shows a fixed
        // placeholder text instead.
        vh.tv_phone.setText(data.getPhone() != null ? "" + data.getPhone() : "暂无手机号");
        vh.tv_rubbish_type.setText(data.getType());
        vh.tv_address.setText(data.getAddress());

        // Used only when a time string is exactly empty. Any other value, including null, is
        // passed to `setText` as is.
        String noTimeText = "<暂无>";

        //订单状态 1待处理 2已取消 3已完成 9未接单
        switch (data.getState()) {
            case 1:
                vh.tv_order_status.setText("待处理");
                // Pending: the status area and the pending-actions block are shown, while the
                // accept button and the completed block are hidden.
                vh.rl_order_status.setVisibility(View.VISIBLE);
                vh.tv_order_receiving.setVisibility(View.GONE);
                vh.ll_daichuli.setVisibility(View.VISIBLE);
                vh.ll_yiwancheng.setVisibility(View.GONE);

                vh.tv_time_status.setText("预约上门时间:");
                vh.tv_date_time.setText("".equals(data.getOrderTime()) ? noTimeText : data.getOrderTime());

                //判断创建者数据不为空
                if (data.getCreator() == null) {
                    vh.iv_creator_type.setVisibility(View.GONE);
                } else {
                    vh.iv_creator_type.setVisibility(View.VISIBLE);
                    // A switch on a null String throws `NullPointerException`. A trader type other
                    // than "1", "2" or "3" leaves the icon background as it was.
                    switch (data.getTraderType()) {
                        case "1":
                            vh.iv_creator_type.setBackgroundResource(R.mipmap.ptjm);
                            break;
                        case "2":
                            vh.iv_creator_type.setBackgroundResource(R.mipmap.hsxg);
                            break;
                        case "3":
                            vh.iv_creator_type.setBackgroundResource(R.mipmap.chxg);
                            break;
                    }
                }
                break;

            case 2:
                vh.tv_order_status.setText("已取消");
                // Cancelled orders hide the whole status area and both action blocks, leaving only
                // the status text and time.
                vh.rl_order_status.setVisibility(View.GONE);
                vh.tv_order_receiving.setVisibility(View.GONE);
                vh.ll_daichuli.setVisibility(View.GONE);
                vh.ll_yiwancheng.setVisibility(View.GONE);

                vh.tv_time_status.setText("预约上门时间:");
                vh.tv_date_time.setText("".equals(data.getOrderTime()) ? noTimeText : data.getOrderTime());
                break;

            case 3:
                vh.tv_order_status.setText("已完成");
                vh.rl_order_status.setVisibility(View.VISIBLE);
                vh.tv_order_receiving.setVisibility(View.GONE);
                vh.ll_daichuli.setVisibility(View.GONE);
                vh.ll_yiwancheng.setVisibility(View.VISIBLE);

                // Completed orders show the handling time instead of the order time. The total
                // price falls back to "0.0" when it is null.
                vh.tv_time_status.setText("订单处理时间:");
                vh.tv_date_time.setText("".equals(data.getHandleTime()) ? noTimeText : data.getHandleTime());
                vh.tv_all_price.setText(data.getPrice() == null ? "0.0" : data.getPrice());
                break;

            case 9:
                vh.tv_order_status.setText("未接单");
                vh.rl_order_status.setVisibility(View.VISIBLE);
                // Not-yet-accepted orders are the only state that shows the accept button.
                vh.tv_order_receiving.setVisibility(View.VISIBLE);
                vh.ll_daichuli.setVisibility(View.GONE);
                vh.ll_yiwancheng.setVisibility(View.GONE);

                vh.tv_time_status.setText("预约上门时间:");
                vh.tv_date_time.setText("".equals(data.getOrderTime()) ? noTimeText : data.getOrderTime());

                //判断创建者数据不为空
                if (data.getCreator() == null) {
                    vh.iv_creator_type.setVisibility(View.GONE);
                } else {
                    vh.iv_creator_type.setVisibility(View.VISIBLE);
                    switch (data.getTraderType()) {
                        case "1":
                            vh.iv_creator_type.setBackgroundResource(R.mipmap.ptjm);
                            break;
                        case "2":
                            vh.iv_creator_type.setBackgroundResource(R.mipmap.hsxg);
                            break;
                        case "3":
                            vh.iv_creator_type.setBackgroundResource(R.mipmap.chxg);
                            break;
                    }
                }
                break;
        }

        //接单
        vh.tv_order_receiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four buttons share one callback and differ only in this second argument.
                onclickListener.taskOnclick(position, "接单");
            }
        });
        //取消订单
        vh.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickListener.taskOnclick(position, "取消订单");
            }
        });
        //上门叫取
        vh.tv_from_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickListener.taskOnclick(position, "上门取");
            }
        });
        //自送
        vh.tv_since_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickListener.taskOnclick(position, "自送");
            }
        });
        vh.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone field forwards the number itself as the text. A tap does nothing when
                // the order has no phone.
                if (data.getPhone() != null) {
                    onclickListener.taskOnclick(position, data.getPhone());
                }
            }
        });

        return convertView;
    }

    /**
     * A non-static inner class; its fields are filled by `ButterKnife.bind` through the matching
     * binding class.
     */
    class ViewHolder {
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
        @BindView(R.id.tv_order_receiving)//接单
                TextView tv_order_receiving;
        @BindView(R.id.tv_cancel_order)//取消订单
                TextView tv_cancel_order;
        @BindView(R.id.tv_from_door)//上门叫取
                TextView tv_from_door;
        @BindView(R.id.tv_since_send)//自送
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

        public ViewHolder(View itemView) {
            // Binds all seventeen annotated fields from the row view. A missing id or a mismatched
            // view class throws here, when the row is first created.
            ButterKnife.bind(this, itemView);
        }
    }

}
