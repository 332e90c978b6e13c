/*
 * Supplies the parts the photo viewer plugs in. Pictures load through Glide, which reports back
 * when each load ends. A spinner covers the wait, and a counter overlay follows the pager. None of
 * the classes keep shared state; the viewer creates them and calls them.
 */
package com.qualezo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.liuting.imagetrans.ImageLoad;
import it.liuting.imagetrans.ImageTransAdapter;
import it.liuting.imagetrans.ScaleType;
import it.liuting.imagetrans.listener.ProgressViewGet;

/**
 * The parts the photo viewer (ImageTrans) is given: thumbnail cropping, image loading, the loading
 * spinner and the page counter.
 */
public class LookPhoto {

    public static class CustomTransform extends BitmapTransformation {
        private final ScaleType scaleType;

        public CustomTransform(Context context, ScaleType scaleType) {
            super(context);
            this.scaleType = scaleType;
        }

        /**
         * FIT_XY: the picture is stretched to the thumbnail's size.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The true flag filters while scaling. The result is exactly outWidth × outHeight
            // whatever the picture's aspect, so a 400×300 picture fitted to 100×100 is squeezed.
            return Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true);
        }

        @Override
        public String getId() {
            // Glide keys its cache of transformed bitmaps on this id. Putting the scale type in
            // the id keeps results for different types apart.
            return "LookPhoto.CustomTransform." + scaleType;
        }
    }

    public static class MyImageLoad implements ImageLoad {

        @Override
        public void loadImage(String url, ImageView imageView, final Runnable onLoaded) {
            // onLoaded runs on both success and failure, so the viewer stops waiting either way.
            // Returning false lets Glide go on to set the image, or the error drawable, itself.
            Glide.with(imageView.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    onLoaded.run();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    onLoaded.run();
                    return false;
                }
            }).into(imageView);
        }
    }

    public static class MyProgressBarGet implements ProgressViewGet {

        @Override
        public View getProgress(Context context) {
            // A new default spinner each time the viewer asks.
            return new ProgressBar(context);
        }
    }

    /**
     * Shows "page/count" at the bottom of the viewer.
     */
    public static class MyImageTransAdapter extends ImageTransAdapter {

        @Override
        public View onCreateView(Context context, final ViewPager viewPager, Dialog dialog) {
            final TextView counter = new TextView(context);
            counter.setTextColor(Color.WHITE);
            counter.setPadding(0, 0, 0, (int) (24 * context.getResources().getDisplayMetrics().density));
            counter.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // The count is read once, when the overlay is created, so pages added later are not
            // counted.
            final int count = viewPager.getAdapter().getCount();
            // Pages are 0-based but the label is 1-based: the third of five pages reads "3/5".
            counter.setText((viewPager.getCurrentItem() + 1) + "/" + count);
            // Updates the label on each page change.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    counter.setText((position + 1) + "/" + count);
                }
            });
            return counter;
        }
    }
}
