// Stand-in for the Album library 2.0.x (not served): asks the platform picker for images and hands their paths to the Action.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumPickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Album.pending == null) {
            finish();
            return;
        }
        setTitle(Album.pending.title);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Album.pending.selectCount > 1);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first so that a later start is not answered with this pick.
        Album album = Album.pending;
        Album.pending = null;
        finish();
        if (resultCode != RESULT_OK || data == null || album == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (Uri uri : uris) {
            String path = path(uri);
            // Items whose path cannot be found are skipped, and no more than selectCount are kept
            // even if the picker returned more.
            if (path != null && files.size() < album.selectCount) {
                files.add(new AlbumFile(path));
            }
        }
        if (album.result != null) {
            album.result.onAction(album.requestCode, files);
        }
    }

    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String p = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (p != null && new File(p).canRead()) {
                    return p;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column: copy the content below
        }
        // Content without a readable file path is copied into a cache file so the callback still
        // gets a path.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            File f = File.createTempFile("album", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(f)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return f.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
