/*
 * Base for RecyclerView adapters that keeps the context, an inflater built from it and the
 * caller's item list. Subclasses create the holders and fill the rows.
 */
package com.qualezo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create and fill the rows.
 */
public abstract class MyRecycleBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> list;
    protected LayoutInflater inflater;

    public MyRecycleBaseAdapter(Context context, List<T> list) {
        this.mContext = context;
        // Only the reference is stored, so later changes to the caller's list show up here once
        // the adapter is notified.
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view draws no rows instead of failing.
        return list == null ? 0 : list.size();
    }
}
