/*
 * Declares three constants, POSITIVE, NEUTRAL and NEGATIVE, with no methods.
 */
package com.peldadex.materialdialogs;

public enum DialogAction {
	POSITIVE,
	NEUTRAL,
	NEGATIVE
}
