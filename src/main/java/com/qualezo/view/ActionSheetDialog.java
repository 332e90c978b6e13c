/*
 * A bottom sheet dialog built in code: a column of tappable rows above a separate cancel row,
 * sliding in from the bottom at full width. builder must run first, because it creates the dialog
 * and the row container that setCancelable, addSheetItem and show use. A tap on a row calls its
 * listener with the row's number and then dismisses the sheet.
 */
package com.qualezo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualezo.R;

public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout llItems;

	public enum SheetItemColor {
		Blue
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The grey background shows through the one-pixel gaps between the white rows and the 8 dp
		// gap above cancel, and so draws the dividers.
		layout.setBackgroundColor(0xFFF2F2F2);
		llItems = new LinearLayout(context);
		llItems.setOrientation(LinearLayout.VERTICAL);
		layout.addView(llItems);
		TextView cancel = item("取消", 0xFF333333);
		((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(cancel);
		dialog = new Dialog(context, R.style.AlertDialogEnterFormBottomStyle);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AlertDialogEnterFormBottomAnimation);
		return this;
	}

	private int dp(int value) {
		// Converts dp to pixels, truncating: 50 dp at density 2.75 gives 137 px.
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}

	private TextView item(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(17);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(0xFFFFFFFF);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
		params.bottomMargin = 1;
		tv.setLayoutParams(params);
		return tv;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	// which counts the items from 1
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Counted before the row is added, so the first item gets 1, the second 2, and so on. The
		// cancel row sits outside llItems and is never counted.
		final int which = llItems.getChildCount() + 1;
		TextView tv = item(text, 0xFF037BFF);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		llItems.addView(tv);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
