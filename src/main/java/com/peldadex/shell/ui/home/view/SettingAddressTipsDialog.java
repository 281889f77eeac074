/*
 * A non-cancelable prompt with a close icon and a "go setting" button. Close dismisses the dialog,
 * and the button calls ClickListener.onClickSetting with the dialog, leaving any dismissal to the
 * listener. The window is 80% of screen width and wraps its height.
 */
package com.peldadex.shell.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;

/**
 * <p>设置默认收货地址 dialog</p>
 */
public class SettingAddressTipsDialog extends Dialog implements View.OnClickListener{

    private ImageView                iv_close;

    private TextView               tv_go_setting;

    private ClickListener      clickListener;

    public SettingAddressTipsDialog(Context context) {
        this(context, R.style.dialog);
    }

    public SettingAddressTipsDialog(Context context, int theme) {
        super(context, theme);
        initView();
        // The back key and taps outside do not close it, so only the close icon, or a listener
        // that dismisses it, can close it.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a screen 1080 wide gives a window width of 864.
            lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_setting_address_tips, null);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_go_setting = (TextView) contentView.findViewById(R.id.tv_go_setting);
        iv_close.setOnClickListener(this);
        tv_go_setting.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_go_setting:
                if(clickListener != null){
                    // The dialog stays open here; the listener decides whether to dismiss it.
                    clickListener.onClickSetting(this);
                }
                break;

        }
    }

    public SettingAddressTipsDialog setClickListener(ClickListener testDialogListener){
        this.clickListener = testDialogListener;
        return this;
    }

    public interface ClickListener {

        public void onClickSetting(Dialog dialog);
    }
}
