/*
 * Renders the rows of added recycling items, each with a name, a weight in kg, a line total and a
 * delete button that reports back to the owning OfflineOrderHandlingActivity. The static holder
 * method and ViewHolder are also used by the two intent-list adapters in this package. All three
 * therefore inflate item_recycling_sheet and can recycle each other's rows.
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
import com.qualezo.activity.OfflineOrderHandlingActivity;
import com.qualezo.bean.GarbageTypeBean;

import java.util.List;

/**
 * 已添加的回收物清单，可删除
 */
public class AddRecyclingTypeListAdapter extends ItemAdapter<GarbageTypeBean> {

    /**
     * Receives every delete click through orderOnclick.
     */
    private OfflineOrderHandlingActivity activity;

    public AddRecyclingTypeListAdapter(Context context, OfflineOrderHandlingActivity activity, List<GarbageTypeBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GarbageTypeBean bean = list.get(position);
        ViewHolder holder = holder(context, convertView, parent);
        holder.tv_name.setText(bean.getName());
        holder.tv_weight.setText(bean.getWeight() + "kg");
        // The total is worked out here as weight times unit price, so a weight of 3 at a price of
        // 2 shows a total of 6. The intent-list adapters show getPrice alone.
        holder.tv_price.setText("￥" + bean.getWeight() * bean.getPrice());
        // A new listener is set on every bind, so a recycled row never reports the position or id
        // of the item it showed before.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.orderOnclick(position, bean.getId(), "delete");
            }
        });
        return holder.root;
    }

    /**
     * Inflates only when there is no view to recycle. A recycled view must carry a ViewHolder tag
     * set here, and it does because every adapter that uses this layout goes through this method.
     */
    static ViewHolder holder(Context context, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recycling_sheet, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        return (ViewHolder) convertView.getTag();
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        /**
         * The row's root view, returned from getView so callers need not keep convertView
         * themselves.
         */
        View root;

        ViewHolder(View view) {
            root = view;
            ButterKnife.bind(this, view);
        }
    }
}
