// Stand-in for the Album library 2.0.x (not served): a picked file.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
