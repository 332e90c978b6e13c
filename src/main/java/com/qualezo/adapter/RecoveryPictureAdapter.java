/*
 * Feeds a grid of up to nine uploaded pictures followed by one add cell. setData supplies the
 * list. getCount adds the add cell only while fewer than nine pictures are held. getView shows
 * each picture with a delete button, or shows the add label at the index equal to the list size.
 * Delete taps go back to the PicOnclickListener given at construction.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualezo.R;
import com.qualezo.bean.RecoveryPictureBean;
import com.qualezo.listener.PicOnclickListener;

import java.util.List;

/**
 * 回收图片：已上传的图片（可删除），最后一格为添加
 */
public class RecoveryPictureAdapter extends BaseAdapter {

    /**
     * Cap on picture cells; once the list holds this many, the add cell is dropped.
     */
    private static final int MAX = 9;
    private Context context;
    private PicOnclickListener listener;
    private List<RecoveryPictureBean> list;

    public RecoveryPictureAdapter(Context context, PicOnclickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The caller's list is kept as is and the grid is not refreshed here. It must be set before
     * the grid asks for its count, since getCount reads list.size() with no null check.
     */
    public void setData(List<RecoveryPictureBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // With 3 pictures the count is 4, and cell 3 is the add cell; with 9 pictures the count
        // stays 9 and no add cell appears.
        return list.size() < MAX ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no bean behind it, so it yields null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recovery_picture, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the cell just past the last picture is the add cell; getCount keeps position from
        // ever going beyond list.size().
        boolean isAdd = position == list.size();
        holder.tv_add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        holder.tv_delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            // Clears any picture left in a recycled view, so the add cell shows empty.
            Glide.clear(holder.iv_picture);
        } else {
            Glide.with(context).load(list.get(position).getImageUrl()).into(holder.iv_picture);
        }
        // Set on every bind so a recycled view reports its current position; on the add cell the
        // button is hidden (GONE), so it cannot be tapped.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.picOnclick(position, 0);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_picture)
        ImageView iv_picture;
        @BindView(R.id.tv_add)
        TextView tv_add;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
