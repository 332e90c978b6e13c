// Stand-in for the ImageTrans library (not served): makes the view laid over the viewer's pages (null for none).
package it.liuting.imagetrans;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ImageTransAdapter {
    public abstract View onCreateView(Context context, ViewPager viewPager, Dialog dialog);
}
