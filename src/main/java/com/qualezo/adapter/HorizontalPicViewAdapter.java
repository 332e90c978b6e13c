/*
 * Fills a horizontal list with pictures given as URL strings, one image view per row, loaded
 * through Glide. The base adapter holds the context, the inflater and the data. The holder looks
 * up the image view and sends row clicks to a listener that may be absent. No load starts when the
 * lifecycle helper says the view's context can no longer load images.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.qualezo.R;
import com.qualezo.utils.AndroidLifecycleUtils;
import com.qualezo.view.MyRecycleBaseAdapter;

import java.util.List;

public class HorizontalPicViewAdapter extends MyRecycleBaseAdapter<String, HorizontalPicViewAdapter.HorizontalViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    public HorizontalPicViewAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalViewHolder(this.inflater.inflate(R.layout.item_images, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String pictures = list.get(position);

        LogUtils.i("pictures: " + pictures);
        // If the row layout lacks the iv_photo id, findViewById returns null and the load is
        // skipped.
        if (null != holder.ivHorizontal && AndroidLifecycleUtils.canLoadImage(holder.ivHorizontal.getContext())) {
            // A tenth-size thumbnail appears first, then the full picture fitted to the view. The
            // same mipmap stands in both during the load and after an error.
            Glide.with(mContext).load(pictures)
                    .fitCenter()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.icon_nophoto)
                    .error(R.mipmap.icon_nophoto)
                    .into(holder.ivHorizontal);
        }
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHorizontal;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            ivHorizontal = (ImageView) itemView.findViewById(R.id.iv_photo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Clicks are mapped to the holder's current adapter position. NO_POSITION,
                        // which occurs during removal or pending data changes, is dropped so the
                        // listener never gets an invalid index.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClicked(v, position);
                        }
                    }
                }
            });
        }


    }

    /**
     * The click handler reads this field on every click, so a listener set after binding still
     * takes effect; null disables clicks.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

}
