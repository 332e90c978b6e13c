/*
 * Shows a horizontal strip of images, one per URL string, each loaded with Glide into the row's
 * image view. The base adapter supplies the context, the inflater and the list. Each holder finds
 * its image view by id and forwards row clicks to an optional listener. Loading is skipped when
 * the lifecycle helper reports that the image view's context cannot load images.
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

public class HorizontalPicView2Adapter extends MyRecycleBaseAdapter<String, HorizontalPicView2Adapter.HorizontalView2Holder> {
    private OnItemClickListener mOnItemClickListener;

    public HorizontalPicView2Adapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public HorizontalView2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalView2Holder(this.inflater.inflate(R.layout.item_images, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalView2Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        String pictures = list.get(position);

        LogUtils.i("pictures: " + pictures);
        // The null check covers a layout without that id, where findViewById gave null.
        if (null != holder.ivHorizontal && AndroidLifecycleUtils.canLoadImage(holder.ivHorizontal.getContext())) {
            // Glide first shows a thumbnail at a tenth of the size, then the full image scaled to
            // fit. The same placeholder appears while loading and when loading fails.
            Glide.with(mContext).load(pictures)
                    .fitCenter()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.icon_nophoto)
                    .error(R.mipmap.icon_nophoto)
                    .into(holder.ivHorizontal);
        }

    }

    public class HorizontalView2Holder extends RecyclerView.ViewHolder {
        ImageView ivHorizontal;

        public HorizontalView2Holder(View itemView) {
            super(itemView);
            ivHorizontal = (ImageView) itemView.findViewById(R.id.iv_photo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time. NO_POSITION, returned while the item
                        // is being removed or the data is changing, is ignored, so a stale index
                        // never reaches the listener.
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
     * Can be set or replaced at any time, because each click reads the field anew; null turns
     * clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}
