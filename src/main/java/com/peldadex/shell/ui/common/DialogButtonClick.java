/*
 * Callback for a dialog fragment's OK and cancel buttons, each given the dialog that was clicked.
 */
package com.peldadex.shell.ui.common;

import com.peldadex.shell.ui.base.BaseDialogFragment;

/**
 * dialog ok/cancel按钮点击事件
 */
public interface DialogButtonClick {
    void onOkClick(BaseDialogFragment dialog);

    void onCancelClick(BaseDialogFragment dialog);
}
