/*
 * Callback for a dialog button press, identified by the int which.
 */
package com.peldadex.common.update;

public interface DialogButtonListener {
    void onClick(int which);
}
