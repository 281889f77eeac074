/*
 * Declares three constants, ALWAYS, ADAPTIVE and NEVER, with no methods.
 */
package com.peldadex.materialdialogs;

public enum StackingBehavior {
	ALWAYS,
	ADAPTIVE,
	NEVER
}
