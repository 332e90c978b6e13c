/*
 * Lists the items of the selected category in the right column, each with an image, a name and a
 * price, and sends a tap on the whole row to OfflineOrderHandlingActivity. Its static holder
 * method and ViewHolder are shared with the two intent variants. All three therefore inflate
 * item_order_right and can recycle each other's rows.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualezo.R;
import com.qualezo.activity.OfflineOrderHandlingActivity;
import com.qualezo.bean.OrderHandlingBean;

/**
 * 分类下的回收物（右侧），点击打开数量弹窗
 */
public class OrderRightAdapter extends ItemAdapter<OrderHandlingBean.OrderTwo> {

    /**
     * Receives row taps through orderOnclick, the same method AddRecyclingTypeListAdapter calls
     * for deletes.
     */
    private OfflineOrderHandlingActivity activity;

    public OrderRightAdapter(Context context, OfflineOrderHandlingActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderHandlingBean.OrderTwo bean = list.get(position);
        ViewHolder holder = holder(context, convertView, parent);
        // getGarbageImage is used as a drawable resource id, whereas the intent variants load
        // pictures with Glide.
        holder.iv_image.setImageResource(bean.getGarbageImage());
        holder.tv_name.setText(bean.getGarbageNmae());
        holder.tv_price.setText("￥" + bean.getGarbagePrice());
        // The listener goes on the root, so a tap anywhere in the row counts. It is replaced on
        // each bind along with the captured position and bean.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "order" action string tells this call apart from the "delete" calls the
                // recycling-sheet list makes to the same method.
                activity.orderOnclick(position, bean.getGarbageId(), "order");
            }
        });
        return holder.root;
    }

    /**
     * Inflates only when nothing is recycled. A recycled view must carry a tag set here, and it
     * does because all three right-column adapters use this method.
     */
    static ViewHolder holder(Context context, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_right, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        return (ViewHolder) convertView.getTag();
    }

    static class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        View root;

        ViewHolder(View view) {
            root = view;
            ButterKnife.bind(this, view);
        }
    }
}
