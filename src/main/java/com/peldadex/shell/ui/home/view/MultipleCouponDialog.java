/*
 * A non-cancelable dialog that lists several coupons, one MultipleCouponDialogItemView each, under
 * a count header. setCouponList stores the list and rebuilds the rows. Each row reports its use
 * click back to this dialog, which forwards the coupon together with itself to the ClickListener.
 * onStart sets the window to 80% of screen width and caps its height at 60% of screen height.
 */
package com.peldadex.shell.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.utils.CommonUtils;

import java.util.List;

/**
 * <p>
 * 红包领取dialog
 * </p>
 */
public class MultipleCouponDialog extends Dialog implements View.OnClickListener,
                                                    MultipleCouponDialogItemView.UseClickListener{

    private TextView                tv_coupon_count;

    private ImageView               iv_close;

    private LinearLayout            ll_coupon_list;

    /**
     * Kept so inflateInfo can rebuild the rows; it is set only through setCouponList.
     */
    private List<Coupon>            couponList;

    private ClickListener      clickListener;

    public MultipleCouponDialog(Context context) {
        this(context, R.style.dialog);
    }

    public MultipleCouponDialog(Context context, int theme) {
        super(context, theme);
        initView();
        // The back key and taps outside do not close it, so the close icon, or a listener that
        // dismisses it, is the only way out.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // The decor view is measured with unbounded specs to get its natural height before the
            // window height is chosen.
            decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = decorView.getMeasuredHeight();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
            // For example, a screen height of 2000 gives a cap of 1200. Content measuring 1500
            // gets a height of 1200, and content measuring 800 wraps.
            if (height > (int) (AndroidUtils.getScreenHeight() * 0.6)) {
                lp.height = (int) (AndroidUtils.getScreenHeight() * 0.6);
            }
            else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(lp);
        }
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_multiple_coupon, null);
        tv_coupon_count = (TextView) contentView.findViewById(R.id.tv_coupon_count);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        ll_coupon_list = (LinearLayout) contentView.findViewById(R.id.ll_coupon_list);
        iv_close.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * 更新红包信息
     * */
    private void inflateInfo() {
        // Old rows are removed first, so calling setCouponList again replaces the rows instead of
        // appending. With a null or empty list the header keeps its previous text; three coupons
        // give "送你3个红包".
        ll_coupon_list.removeAllViews();
        if(!CommonUtils.isEmpty(couponList)){
            int size = couponList.size();
            tv_coupon_count.setText("送你" + size + "个红包");
            for (Coupon obj : couponList) {
                MultipleCouponDialogItemView view = new MultipleCouponDialogItemView(getContext());
                view.setCoupon(obj);
                view.setUseClickListener(this);
                ll_coupon_list.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

        }
    }

    public MultipleCouponDialog setCouponList(List<Coupon> list){
        this.couponList = list;
        inflateInfo();
        return this;
    }

    public MultipleCouponDialog setClickListener(ClickListener testDialogListener){
        this.clickListener = testDialogListener;
        return this;
    }

    /**
     * Receives one row's use click and adds this dialog, so the listener can dismiss it.
     */
    @Override
    public void onClickUse(Coupon coupon) {
        if(clickListener != null){
            clickListener.onClickUse(this, coupon);
        }
    }

    public interface ClickListener {

        public void onClickUse(Dialog dialog, Coupon coupon);
    }
}
