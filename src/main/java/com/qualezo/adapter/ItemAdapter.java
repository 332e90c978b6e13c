/*
 * Base for the list adapters in this package. It holds the context and the row list that
 * subclasses fill in, and it answers count, item and id from that list, with each id equal to its
 * position.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共用部分
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

    Context context;
    List<T> list;

    /**
     * Swaps the list reference only, and the view updates once notifyDataSetChanged is called.
     */
    public void setData(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
