/*
 * Picks which of the toolbar's left, middle and right areas ToolBarView shows.
 */
package com.peldadex.framework.widget.toolbar;

public enum ToolBarStyle {
    HOME_BASE_STYLE, LEFT_MIDDLE_STYLE, MIDDLE_RIGHT_STYLE, MIDDLE_STYLE,;
}
