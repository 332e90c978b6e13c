// Stand-in for the ImageTrans library (not served): loads one image of the viewer; runs onLoaded when it is shown.
package it.liuting.imagetrans;

import android.widget.ImageView;

public interface ImageLoad {
    void loadImage(String url, ImageView imageView, Runnable onLoaded);
}
