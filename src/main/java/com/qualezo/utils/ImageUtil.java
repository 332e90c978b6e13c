/*
 * Turns picture files into Base64 JPEG text of limited size, and formats byte counts.
 */
package com.qualezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

public class ImageUtil {

    /**
     * The picture at filePath, scaled down to about 480x800 and JPEG-compressed until it is at most
     * maxKb kilobytes (or quality 10), as Base64 text; "" if it can't be read.
     */
    public static String bitmapToString(String filePath, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions, so no pixels are loaded.
        BitmapFactory.decodeFile(filePath, options);
        // Integer division picks the sample size: a 2000x3000 picture gives max(4, 3) = 4 and
        // decodes at about 500x750, while a smaller picture gives 0, which is raised to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 100 and stops at 10 even if the result is still too large. The
        // check uses whole kilobytes, so 102,900 bytes counts as 100 and passes a maxKb of 100.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * e.g. 512 → "512 B", 2048 → "2 KB", 3670016 → "3.5 MB".
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Sizes of 1024 TB and more stay in TB; the pattern keeps at most one decimal and groups
        // thousands.
        return new DecimalFormat("#,##0.#").format(value) + " " + units[unit];
    }
}
