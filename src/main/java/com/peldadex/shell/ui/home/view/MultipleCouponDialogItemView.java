/*
 * A horizontal row that shows one coupon's amount, unit, condition and name, with a "go use"
 * button. setCoupon fills the texts and keeps the coupon, and a click on the button hands that
 * coupon to the UseClickListener. MultipleCouponDialog creates these rows and registers itself as
 * that listener.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Coupon;
import com.peldadex.shell.utils.StringUtils;

public class MultipleCouponDialogItemView extends LinearLayout implements View.OnClickListener {

    private TextView tv_coupon_count;

    private TextView tv_coupon_unit;

    private TextView tv_coupon_desc;

    private TextView tv_coupon_name;

    private TextView tv_go_use;

    private UseClickListener listener;

    public MultipleCouponDialogItemView(Context context) {
        this(context, null);
    }

    public MultipleCouponDialogItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The coupon last passed to setCoupon, which is reported on a use click.
     */
    private Coupon coupon;

    public MultipleCouponDialogItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_multiple_coupon_dialog_coupon_item, this);
        tv_coupon_count = (TextView) findViewById(R.id.tv_coupon_count);
        tv_coupon_unit = (TextView) findViewById(R.id.tv_coupon_unit);
        tv_coupon_desc = (TextView) findViewById(R.id.tv_coupon_desc);
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_go_use = (TextView) findViewById(R.id.tv_go_use);
        tv_go_use.setOnClickListener(this);
    }

    /**
     * coupon must be non-null, because it is dereferenced at once.
     */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        // The length of the formatted amount sets the font size: "12.5" has four characters and
        // gets 20dip, while "50" gets 30dip.
        String couponCount  = "" + StringUtils.subZeroAndDot(coupon.getCouponContent());
        if (couponCount.length() > 3) {
            tv_coupon_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        else {
            tv_coupon_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
        tv_coupon_count.setText(couponCount);
        int type = coupon.getType();
        String unit;
        // type 1 is a discount coupon
        if (1 == type) {
            unit = "折";
        }
        else {
            // Every type other than 1, including unknown values, is shown as a yuan amount.
            unit = "元";
        }
        tv_coupon_unit.setText("" + unit);
        tv_coupon_desc.setText("" + coupon.getCondition());
        tv_coupon_name.setText("" + coupon.getName());
    }

    @Override
    public void onClick(View v) {
        // Only the go-use text is registered with this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_go_use:
                if (listener != null) {
                    listener.onClickUse(coupon);
                }
                break;
            default:
                break;
        }
    }


    public void setUseClickListener(UseClickListener listener){
        this.listener = listener;
    }

    public interface UseClickListener {

        public void onClickUse(Coupon coupon);
    }
}
