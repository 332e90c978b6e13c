/*
 * A centered dialog built in code, with an optional title, an optional message and a row of
 * equal-width buttons. builder must be called before any setter, because it creates the views the
 * setters fill. The title and message stay hidden until they are set. Every button runs its
 * listener, if there is one, and then dismisses the dialog.
 */
package com.qualezo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualezo.R;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView tvTitle;
	private TextView tvMsg;
	private LinearLayout llButtons;
	private int dp;

	public AlertDialog(Context context) {
		this.context = context;
		// Density is truncated to a whole number and used as the multiplier for every size. For
		// example, density 2.75 makes the 8 dp corners 16 px.
		dp = (int) context.getResources().getDisplayMetrics().density;
	}

	public AlertDialog builder() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * dp);
		layout.setBackgroundDrawable(bg);
		tvTitle = text(18, 0xFF000000);
		tvMsg = text(15, 0xFF333333);
		llButtons = new LinearLayout(context);
		layout.addView(tvTitle);
		layout.addView(tvMsg);
		layout.addView(llButtons);
		dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(layout);
		return this;
	}

	private TextView text(int sp, int color) {
		TextView tv = new TextView(context);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(15 * dp, 12 * dp, 15 * dp, 12 * dp);
		tv.setVisibility(View.GONE);
		return tv;
	}

	public AlertDialog setTitle(String title) {
		tvTitle.setText(title);
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		tvMsg.setText(msg);
		tvMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		// Index -1 appends, so the positive button goes to the right of any existing buttons. The
		// negative button is inserted at index 0 and ends up on the left whatever the call order.
		return addButton(text, 0xFFED6D00, listener, -1);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return addButton(text, 0xFF666666, listener, 0);
	}

	private AlertDialog addButton(String text, int color, final View.OnClickListener listener, int index) {
		TextView button = text(16, color);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		// Width 0 with weight 1 splits the row equally among all buttons.
		llButtons.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
