/*
 * Lists Bluetooth scales, each row with a connect/disconnect toggle and a delete button. Both
 * buttons go to a DeviceOnclickListener with the row position and an action label. The list
 * arrives through setDataList, which also refreshes the view. The toggle's label comes from each
 * bean's connection state and is then sent back as the action.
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
import com.qualezo.bean.BluetoothDeviceBean;
import com.qualezo.listener.DeviceOnclickListener;

import java.util.List;

/**
 * 蓝牙秤列表：连接/断开、删除
 */
public class BluetoothDevicedapter extends ItemAdapter<BluetoothDeviceBean> {

    private DeviceOnclickListener listener;

    public BluetoothDevicedapter(Context context, DeviceOnclickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Must be called before the list is shown, because the constructor leaves list unset and
     * getCount reads its size.
     */
    public void setDataList(List<BluetoothDeviceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothDeviceBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // A connected device shows 断开 (disconnect), any other shows 连接 (connect).
        holder.tv_connect.setText(bean.isConnected() ? "断开" : "连接");
        // holder is final so the click handler can read this row's label, and the handler is
        // replaced on every bind along with the captured position.
        holder.tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label at click time rather than the bean's state, so the action
                // reported is whatever the row shows, either 断开 or 连接.
                listener.deviceOnclick(position, holder.tv_connect.getText().toString());
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete always reports the fixed label 删除 (delete), so the listener tells the
                // three actions apart by string.
                listener.deviceOnclick(position, "删除");
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_connect)
        TextView tv_connect;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
