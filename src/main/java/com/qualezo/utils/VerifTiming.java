/*
 * Countdown for a button that must not be pressed again for a minute.
 */
package com.qualezo.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class VerifTiming {

	// disables the button for 60 s, counting down on it, then restores it
	public static void startTimer(final Button button) {
		final CharSequence text = button.getText();
		button.setEnabled(false);
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 59400 ms left shows 60 s, and 400 ms shows 1 s
				// rather than 0.
				button.setText("重新获取(" + (millisUntilFinished + 999) / 1000 + "s)");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}
}
