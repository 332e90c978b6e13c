// Stand-in for the Album library 2.0.x (not served): picks images through the platform picker (AlbumPickActivity).
package com.yanzhenjie.album;

import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class Album {
    static Album pending;
    private final Context context;
    String title;
    int requestCode;
    int selectCount = Integer.MAX_VALUE;
    Action<ArrayList<AlbumFile>> result;

    private Album(Context context) {
        this.context = context;
    }

    public static Album image(Context context) {
        return new Album(context);
    }

    /**
     * Ignored, as are columnCount and camera.
     */
    public Album multipleChoice() {
        return this;
    }

    public Album widget(Widget widget) {
        title = widget.getTitle();
        return this;
    }

    public Album requestCode(int code) {
        requestCode = code;
        return this;
    }

    public Album selectCount(int count) {
        selectCount = count;
        return this;
    }

    public Album columnCount(int count) {
        return this;
    }

    public Album camera(boolean camera) {
        return this;
    }

    public Album onResult(Action<ArrayList<AlbumFile>> action) {
        result = action;
        return this;
    }

    /**
     * Opens an image picker through AlbumPickActivity; a second start before it answers replaces
     * the pending request.
     */
    public void start() {
        pending = this;
        context.startActivity(new Intent(context, AlbumPickActivity.class));
    }
}
