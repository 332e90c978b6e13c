// Stand-in for the ImageTrans library (not served): the on-screen thumbnail of an image.
package it.liuting.imagetrans.listener;

import android.widget.ImageView;

public interface SourceImageViewGet {
    ImageView getImageView(int position);
}
