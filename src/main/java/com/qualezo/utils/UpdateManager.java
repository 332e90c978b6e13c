/*
 * Offers an app update in a dialog and, if the user accepts, downloads the package from the given
 * url and opens the system installer on it. The download runs on a plain background thread while a
 * non-cancelable loading dialog shows. The outcome is posted back to the main thread, which
 * dismisses the dialog and then either installs or shows a failure toast. Each download overwrites
 * the same update.apk in the cache directory.
 */
package com.qualezo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.qualezo.https.HttpConstantValue;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private Context context;
	private String url;

	public UpdateManager(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void checkUpdate() {
		new AlertDialog(context).builder().setTitle("版本更新").setMsg("发现新版本，是否立即更新？")
				.setPositiveButton("立即更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						download();
					}
				}).setNegativeButton("以后再说", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void download() {
		final LodingDialog dialog = new LodingDialog(context, false);
		dialog.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		final File file = new File(context.getCacheDir(), "update.apk");
		new Thread() {
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(HttpConstantValue.CONNECT_TIMEOUT);
					conn.setReadTimeout(HttpConstantValue.READ_TIMEOUT);
					// Any status other than 200 leaves ok false and ends in the failure toast.
					if (conn.getResponseCode() == 200) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						out.close();
						in.close();
						// the installer reads it by path before Android 7
						file.setReadable(true, false);
						ok = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The Runnable below needs a final copy because ok is reassigned.
				final boolean done = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (done) {
							install(file);
						} else {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From API 24 the file is passed as a FileProvider content URI under the authority
		// "<package>.fileprovider", which must be declared in the manifest, and the grant flag
		// lets the installer read it. Older versions get a plain file URI.
		Uri uri = Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
