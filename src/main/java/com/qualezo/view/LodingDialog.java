/*
 * Builds in code a spinner over the text "加载中..." on a rounded, mostly opaque black card. Whether
 * a back press dismisses it comes from the constructor argument.
 */
package com.qualezo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualezo.R;

public class LodingDialog extends Dialog {

	public LodingDialog(Context context, boolean cancelable) {
		super(context, R.style.dialog_style);
		setCancelable(cancelable);
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		// The corner radius is half the padding: at density 2, 20 dp of padding is 40 px, giving
		// 20 px corners.
		bg.setCornerRadius(pad / 2);
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setTextColor(0xFFFFFFFF);
		layout.addView(text);
		setContentView(layout);
	}
}
