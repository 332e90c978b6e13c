/*
 * Shows the given labels on a NumberPicker inside a focusable popup as wide as the screen. The
 * popup closes on a tap outside it and slides in with a bottom animation. The caller's listener
 * goes on the confirm bar, and inside that listener the caller reads the choice back either as the
 * label or as its position.
 */
package com.qualezo.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.qualezo.R;

// A bottom popup with a wheel of price ranges; its confirm bar is reported to the given listener
public class PriceWheelViewPopWindow extends PopupWindow {
	private NumberPicker wheel;
	private String[] items;

	public PriceWheelViewPopWindow(Activity context, String[] items, View.OnClickListener listener, int index) {
		super(View.inflate(context, R.layout.pop_window_price_wheelview, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.items = items;
		View view = getContentView();
		view.findViewById(R.id.pop_window_price_wheelview_llconfiger).setOnClickListener(listener);
		wheel = (NumberPicker) view.findViewById(R.id.pop_window_price_wheelview_wheel);
		// The picker shows one label per value, and the range below makes values 0 to length-1
		// match the label positions one to one.
		wheel.setDisplayedValues(items);
		wheel.setMinValue(0);
		wheel.setMaxValue(items.length - 1);
		wheel.setValue(index);
		// A background is set because a PopupWindow only reacts to outside touches when it has
		// one; transparent keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AlertDialogEnterFormBottomAnimation);
	}

	public String getSelectedItem() {
		return items[wheel.getValue()];
	}

	/**
	 * Returns the row position as text, not an id from the labels. For example, the third label
	 * gives "2", the same row that getSelectedItem returns.
	 */
	public String getSelectedId() {
		return String.valueOf(wheel.getValue());
	}
}
