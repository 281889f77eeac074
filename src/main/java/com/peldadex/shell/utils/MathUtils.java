/*
 * Maps a boolean to 1 for true and 0 for false.
 */
package com.peldadex.shell.utils;

public class MathUtils {
	
	public static final int boolean2Int(boolean isGetSpecialOfferes) {
		return isGetSpecialOfferes ? 1 : 0;
	}

}
