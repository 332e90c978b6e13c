// Stand-in for the Banner library (not served): page transition animations.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public class Transformer {
    /**
     * Here an instance that does nothing; Banner's Default is a transformer class.
     */
    public static final ViewPager.PageTransformer Default = (page, position) -> { };
}
