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
    private final Builder builder;

    private CompressHelper(Builder builder) {
        this.builder = builder;
    }

    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= builder.maxWidth && options.outHeight / (options.inSampleSize * 2) >= builder.maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        float scale = Math.min(1f, Math.min(builder.maxWidth / bitmap.getWidth(), builder.maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = builder.dir == null ? builder.context.getCacheDir() : new File(builder.dir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = builder.context.getCacheDir();
        }
        String name = file.getName().replaceAll("\\.[^.]*$", "");
        File out = new File(dir, (builder.fileName == null ? "" : builder.fileName + "_") + name + "." + builder.format.name().toLowerCase(Locale.US));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(builder.format, builder.quality, os);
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

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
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
