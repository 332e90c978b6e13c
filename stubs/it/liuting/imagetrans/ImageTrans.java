// Stand-in for the ImageTrans library (not served): shows the images full screen, one page each; a tap closes it.
package it.liuting.imagetrans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import it.liuting.imagetrans.listener.ProgressViewGet;
import it.liuting.imagetrans.listener.SourceImageViewGet;

import java.util.List;

public class ImageTrans {
    private final Context context;
    private List<String> images;
    private SourceImageViewGet source;
    private ImageLoad load;
    private int index;
    private ProgressViewGet progress;
    private ImageTransAdapter adapter;

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> list) {
        images = list;
        return this;
    }

    public ImageTrans setSourceImageView(SourceImageViewGet get) {
        source = get;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        load = imageLoad;
        return this;
    }

    public ImageTrans setNowIndex(int position) {
        index = position;
        return this;
    }

    public ImageTrans setProgressBar(ProgressViewGet get) {
        progress = get;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter transAdapter) {
        adapter = transAdapter;
        return this;
    }

    /**
     * This opens the dialog at once with no animation, while ImageTrans itself animates each page
     * out of its on-screen thumbnail and back into it on close.
     */
    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView iv = new ImageView(context);
                ImageView src = source == null ? null : source.getImageView(position);
                Drawable d = src == null ? null : src.getDrawable();
                if (d != null && d.getConstantState() != null) {
                    iv.setImageDrawable(d.getConstantState().newDrawable());
                }
                iv.setOnClickListener(v -> dialog.dismiss());
                page.addView(iv);
                final View bar = progress == null ? null : progress.getProgress(context);
                if (bar != null) {
                    page.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                load.loadImage(images.get(position), iv, () -> {
                    if (bar != null) {
                        bar.setVisibility(View.GONE);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(index);
        FrameLayout root = new FrameLayout(context);
        root.addView(pager);
        View over = adapter == null ? null : adapter.onCreateView(context, pager, dialog);
        if (over != null) {
            root.addView(over);
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
