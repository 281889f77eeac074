/*
 * Confirmation dialog for cancelling an order. onStart sizes the window, and two buttons report
 * through an optional DialogButtonClick callback. The cancel button notifies the callback and then
 * dismisses the dialog itself. The ok button only notifies the callback and passes it the dialog,
 * so the dialog stays open unless that handler closes it.
 */
package com.peldadex.shell.ui.order.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BaseDialogFragment;
import com.peldadex.shell.ui.common.DialogButtonClick;

/**
 * 取消订单弹窗
 */
public class CancelOrderDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView            tv_title;
    private TextView            tv_content;
    private TextView            tv_cancel;
    private TextView            tv_ok;
    /**
     * May be null. Both click paths check it before calling, so the buttons still work without a
     * callback.
     */
    private DialogButtonClick   dialogButtonClick;

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick;
    }

    public static final CancelOrderDialogFragment newInstance() {
        CancelOrderDialogFragment fragment = new CancelOrderDialogFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Width is 70% of the screen width, truncated to int: for example, 1080 px gives 756.
        // Height wraps the content.
        int width = (int) (AndroidUtils.getScreenWidth() * 0.7f);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent window background lets the layout's own background and corners show
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_cancel_order;
    }

    @Override
    protected void initView() {
        tv_title = mFinder.find(R.id.tv_title);
        tv_content = mFinder.find(R.id.tv_content);
        tv_cancel = mFinder.find(R.id.tv_cancel);
        tv_ok = mFinder.find(R.id.tv_ok);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            if (dialogButtonClick != null) {
                dialogButtonClick.onCancelClick(this);
            }
            // Dismisses after the callback has run, whether or not a callback was set.
            dismiss();
            break;
        case R.id.tv_ok:
            if (dialogButtonClick != null) {
                dialogButtonClick.onOkClick(this);
            }
            // No dismiss here: closing after ok is left to whoever handles onOkClick.
            break;
        default:
            break;
        }
    }
}
