/*
 * Shows a row of pictures from maps whose "url" entry is the image address. Each holder's
 * ImageView is looked up and given its click listener once, when the holder is created;
 * onBindViewHolder only loads the picture for the current position. A tap opens the picture viewer
 * with that one url.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualezo.R;
import com.qualezo.activity.PictureShowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecyclerViewaAdapter extends RecyclerView.Adapter<RecyclerViewaAdapter.ViewHolder> {
    /**
     * Kept by reference; its size is what getItemCount reports.
     */
    private List<Map<String, Object>> mDataset;
    private Context context;
    private DisplayImageOptions options;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
    public RecyclerViewaAdapter(Context context,List<Map<String, Object>> dataset) {
        this.context = context;
        mDataset = dataset;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading).cacheInMemory(true)
                .cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout root's size attributes are not resolved against
        // the RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.activity_imageview_item, null);
        final ViewHolder holder = new ViewHolder(view);
        holder.img = (ImageView) view.findViewById(R.id.activiyt_offer_appliance_item_img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> intentList = new ArrayList<String>();
                // getAdapterPosition is read at tap time, so the url belongs to the item the
                // holder shows now rather than the one it was first bound to.
                intentList.add(mDataset.get(holder.getAdapterPosition()).get("url").toString());
                Intent intent = new Intent(context,
                        PictureShowActivity.class);
                // The single url is wrapped in a list and sent under "pics" as a one-element JSON
                // array string.
                intent.putExtra("pics", JSON.toJSONString(intentList));
                context.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ImageLoader.getInstance().displayImage(
                mDataset.get(position).get("url").toString(), viewHolder.img,
                options);
    }

    @Override
    public int getItemCount() {

        return mDataset.size();
    }

}
