package com.peldadex.materialdialogs;

import android.view.Gravity;

/**
 * Horizontal alignment of a dialog's title or content.
 */
public enum GravityEnum {
	/**
	 * START and END are relative and mirror in right-to-left layouts.
	 */
	START(Gravity.START),
	/**
	 * Horizontal only, so a vertical flag can be ORed in, as the title does.
	 */
	CENTER(Gravity.CENTER_HORIZONTAL),
	END(Gravity.END);

	final int gravity;

	GravityEnum(int gravity) {
		this.gravity = gravity;
	}
}
