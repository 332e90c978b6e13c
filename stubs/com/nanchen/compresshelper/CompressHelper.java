// Stand-in for the CompressHelper library (not served): scales a picture down and re-encodes it into a new file.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class CompressHelper {
    private final Builder b;

    private CompressHelper(Builder builder) {
        b = builder;
    }

    public File compressToFile(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= b.maxWidth && o.outHeight / (o.inSampleSize * 2) >= b.maxHeight) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        if (bitmap == null) {
            return file;
        }
        float scale = Math.min(1f, Math.min(b.maxWidth / bitmap.getWidth(), b.maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = b.dir == null ? b.context.getCacheDir() : new File(b.dir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = b.context.getCacheDir();
        }
        String name = file.getName().replaceAll("\\.[^.]*$", "");
        File out = new File(dir, (b.fileName == null ? "" : b.fileName + "_") + name + "." + b.format.name().toLowerCase(Locale.US));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(b.format, b.quality, os);
        } catch (IOException e) {
            return file;
        }
        return out;
    }

    public static class Builder {
        private final Context context;
        private float maxWidth = 720, maxHeight = 960;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String fileName, dir;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(float width) {
            maxWidth = width;
            return this;
        }

        public Builder setMaxHeight(float height) {
            maxHeight = height;
            return this;
        }

        public Builder setQuality(int q) {
            quality = q;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat f) {
            format = f;
            return this;
        }

        public Builder setFileName(String name) {
            fileName = name;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            dir = path;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
