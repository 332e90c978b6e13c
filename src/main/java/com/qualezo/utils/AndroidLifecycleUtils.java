/*
 * Tells whether a context can still be used for loading images, by finding the activity behind it.
 */
package com.qualezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class AndroidLifecycleUtils {

    /**
     * False when the context belongs to an activity that is finishing or destroyed.
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Unwraps one ContextWrapper layer per call and recurses until it reaches an Activity or a
        // context that is not a wrapper; an application or service context ends as true.
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            return canLoadImage(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }
}
