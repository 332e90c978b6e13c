// Stand-in for the GifView library (not served): an ImageView that shows the image.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {
    public enum GifImageType { SYNC_DECODER }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        // Shows a still image; GifView animates the GIF.
        setImageResource(resId);
    }

    public void setShowDimension(int width, int height) {
        setAdjustViewBounds(true);
        setMaxWidth(width);
        setMaxHeight(height);
    }

    public void setGifImageType(GifImageType type) {
    }
}
