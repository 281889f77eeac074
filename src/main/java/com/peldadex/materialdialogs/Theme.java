/*
 * Declares two constants, LIGHT and DARK, with no fields or methods.
 */
package com.peldadex.materialdialogs;

public enum Theme {
    LIGHT,DARK
}
