/*
 * A non-cancelable dialog that shows a single coupon's value and unit, with the window wrapping
 * its content in both directions. setCouponInfo fills the texts. A tap on the content frame calls
 * the ClickListener with this dialog, and the close icon only dismisses.
 */
package com.peldadex.shell.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;

/**
 * <p>
 * 红包领取dialog
 * </p>
 */
public class NewUserRegistCouponDialog extends Dialog implements View.OnClickListener{

    private TextView                tv_coupon_count;

    private TextView                tv_coupon_unit;

    private ImageView               iv_close;

    private FrameLayout             fl_content;

    /**
     * Null until setClickListener is called; content taps are ignored until then.
     */
    private ClickListener           clickListener;

    public NewUserRegistCouponDialog(Context context) {
        this(context, R.style.dialog);
    }

    public NewUserRegistCouponDialog(Context context, int theme) {
        super(context, theme);
        initView();
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_new_user_regist_single_coupon, null);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_coupon_count = (TextView) contentView.findViewById(R.id.tv_coupon_count);
        tv_coupon_unit = (TextView) contentView.findViewById(R.id.tv_coupon_unit);
        fl_content = (FrameLayout) contentView.findViewById(R.id.fl_content);
        iv_close.setOnClickListener(this);
        // The whole content frame takes clicks, and those clicks are treated as "go use".
        fl_content.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.fl_content:
                if(clickListener != null){
                    clickListener.onClickGoUse(this);
                }
                break;

        }
    }

    /**
     * A null coupon leaves the views unchanged and still returns this for chaining.
     */
    public NewUserRegistCouponDialog setCouponInfo(Coupon coupon){
        if(coupon != null){
            String couponContent = coupon.getCouponContent();
            // The raw content length sets the font size, so the content must be non-null. A single
            // character such as "5" gets 130dip, and longer content such as "10" gets 90dip.
            if (couponContent.length() > 1) {
                tv_coupon_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            }
            else {
                tv_coupon_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 130);
            }
            tv_coupon_count.setText(coupon.getCouponContent());
            int type = coupon.getType();
            String unit;
            // type 1 is a discount coupon
            if (1 == type) {
                unit = "折";
            }
            else {
                // Every type other than 1 is shown as a yuan amount.
                unit = "元";
            }
            tv_coupon_unit.setText("" + unit);
        }
        return this;
    }

    public NewUserRegistCouponDialog setClickListener(ClickListener testDialogListener){
        this.clickListener = testDialogListener;
        return this;
    }

    public interface ClickListener {

        public void onClickGoUse(Dialog dialog);
    }
}
