// Stand-in for the Album library 2.0.x (not served): the picker screen's look (its title).
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private final String title;

    private Widget(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The context is ignored; only the title is kept.
     */
    public static Builder newLightBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String title;

        public Builder title(String t) {
            title = t;
            return this;
        }

        public Widget build() {
            return new Widget(title);
        }
    }
}
