/*
 * Declares one method, through which an implementer is handed a MaterialDialog.
 */
package com.peldadex.materialdialogs.internal;

import com.peldadex.materialdialogs.MaterialDialog;

public interface MDAdapter {
	void setDialog(MaterialDialog dialog);
}
