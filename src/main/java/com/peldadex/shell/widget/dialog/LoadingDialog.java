/*
 * Wraps a platform Dialog that shows a tips label and a progress bar from one inflated layout,
 * with chainable setters for text, cancel behaviour and listeners. The wrapper registers itself as
 * the dialog's cancel and dismiss listener and forwards those events to the listeners the caller
 * stored, so the dialog's own hooks never change. A cancel listener is only stored once
 * setCancelable(true) has been called, so that call must come first. show and dismiss check the
 * showing state, and they log any exception the platform raises instead of throwing it.
 */
package com.peldadex.shell.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.utils.WidgetUtils;

public class LoadingDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private Dialog dialog;
    private TextView tv_tips;
    private ProgressBar progressBar;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private Context mContext;
    private boolean cancelable;

    public LoadingDialog(Context context) {
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        // The dialog starts cancelable by the back key but not by outside touches, while the
        // cancelable field stays false until setCancelable is called.
        dialog = new Dialog(context, R.style.LoadingDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.view_dialog_loading, null);
        tv_tips = (TextView) layout.findViewById(R.id.tv_tips);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        WidgetUtils.setIndeterminateDrawable(context, progressBar);
    }

    public LoadingDialog setTipsMessage(String tipsMessage) {
        // Null or empty text is ignored, and the previous tips text stays on screen.
        if (!TextUtils.isEmpty(tipsMessage)) {
            tv_tips.setText(tipsMessage);
        }
        return this;
    }

    public LoadingDialog setTipsMessage(int resourceId) {
        // An id with no string resource makes getString throw; an empty string leaves the current
        // text unchanged.
        String messgae = mContext.getResources().getString(resourceId);
        if (!TextUtils.isEmpty(messgae)) {
            tv_tips.setText(messgae);
        }
        return this;
    }

    /**
     * Unlike setTipsMessage, this writes any value, so null or empty text clears the label.
     */
    public void updateTipsMessage(String message) {
        if (tv_tips != null) {
            tv_tips.setText(message);
        }
    }

    public LoadingDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // While cancelable is still false, for example when this is called before
        // setCancelable(true), the listener is dropped and cancel events reach nobody.
        if (cancelable) {
            mOnCancelListener = listener;
        }
        return this;
    }

    public void setOnDismisslListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }


    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public LoadingDialog setCanceledOnTouchOutside(boolean CanceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
        }
        return this;
    }

    public void show() {
        try {
            // The call is skipped when the dialog is already showing, so repeated show calls do
            // not stack.
            if (dialog != null && !dialog.isShowing() && mContext != null) {
                dialog.show();
            }
        } catch (Exception e) {
            DebugLog.e(String.valueOf(e.getMessage()));
        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            DebugLog.e(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    public boolean isShow() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
