/*
 * An eager singleton that passes finish-all requests on to ManageActivity.
 */
package com.qualezo.utils;

import com.qualezo.base.ManageActivity;

public class ExitAppUtils {
    private static final ExitAppUtils instance = new ExitAppUtils();

    public static ExitAppUtils getInstance() {
        return instance;
    }

    /**
     * Delegates entirely; any record of open activities is kept by ManageActivity.
     */
    public void finishAllActivities() {
        ManageActivity.finishAll();
    }
}
