/*
 * Pages through full-size images from a list of URLs in a ViewPager. The page count is unbounded,
 * so swiping never reaches an end. Each page is inflated, filled by Glide and added to the
 * container when shown, and removed when the pager drops it. The constructor also sets up the
 * universal image loader singleton with its default configuration.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qualezo.R;
import com.qualezo.listener.PicOnclickListener;

import java.util.List;

public class LookOverImageAdapter extends PagerAdapter {
    public Context mContext;
    public PicOnclickListener onclickListener;
    private List<String> imageUrls;

    public LookOverImageAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.imageUrls = urls;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public void setData(List<String> urls) {
        this.imageUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With this count, page p shows image p mod n. For example, with 3 URLs, page 7 shows
        // index 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page object is the view itself, because instantiateItem returns the inflated view.
        return view == o;
    }

    //获得相应位置上的view
    //container view的容器，其实就是viewpager自身
    //position 相应的位置
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the root's layout attributes from XML are not applied.
        // addView then gives it the container's default layout parameters.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_lookover_image, null);
        ImageView iv_image = view.findViewById(R.id.iv_image);

        // the page count is unbounded, so wrap around the image list
        Glide.with(mContext).load(imageUrls.get(position % imageUrls.size()))
                .fitCenter()
                .thumbnail(0.1f)
                .placeholder(R.mipmap.icon_nophoto)
                .error(R.mipmap.icon_nophoto)
                .into(iv_image);
        //将view添加到容器
        container.addView(view);

        return view;
    }

    //销毁position位置的界面
    //container view的容器，其实就是viewpager自身
    //position 相应的位置
    //object 是instantiateItem函数返回的值
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
