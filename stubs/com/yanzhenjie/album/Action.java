// Stand-in for the Album library 2.0.x (not served): result callback.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(int requestCode, T result);
}
