/*
 * Runs a 60-second countdown on a TextView in one-second ticks, disabling the view while counting
 * and restoring a finish label and clickability when the countdown ends.
 */
package com.peldadex.shell.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CustomTimeCount extends CountDownTimer {
	
	public static final long COUNTDOWN_TOTAL = 60 * 1000;
	public static final long COUNTDOWN_INTERVAL = 1000;

	private TextView statusTextView;
	private String finishString;

	public CustomTimeCount(TextView statusTextView) {
		super(COUNTDOWN_TOTAL, COUNTDOWN_INTERVAL);
		this.statusTextView = statusTextView;
		finishString = "获取验证码";
	}
	
	public CustomTimeCount(String finishString, TextView statusTextView) {
		super(COUNTDOWN_TOTAL, COUNTDOWN_INTERVAL);
		this.finishString = finishString;
		this.statusTextView = statusTextView;
	}

	@Override
	public void onFinish() {
		statusTextView.setText(finishString);
		statusTextView.setClickable(true);
		statusTextView.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division of the remaining milliseconds, e.g. 42700 shows "  42 s".
		statusTextView.setText("  " +millisUntilFinished / 1000 + " s");
		statusTextView.setClickable(false);
		statusTextView.setEnabled(false);
	}
	
	/**
	 * Re-enables the view before stopping the timer; onFinish does not run, so the text keeps its
	 * last tick value.
	 */
	public void cancelTimeCount() {
		statusTextView.setClickable(true);
		statusTextView.setEnabled(true);
		cancel();
	}

}
