/*
 * Renders the header of a refund detail screen from a RefundOrder: a status icon and name, a
 * refund amount block, and a three-step progress flow (apply, pending, success) joined by four
 * line segments. setOrder stores the order and calls three private setters in turn. Each setter
 * reads the same numeric status from order.getRefundStatus() and returns without changes when that
 * status is null. Statuses 1 to 3 drive the flow, statuses 3 and 4 pick their own icons and amount
 * layouts, and any other value falls to each switch's default branch. Timestamps arrive as strings
 * of seconds and are formatted by getFromatedTime.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.RefundStatus;
import com.peldadex.shell.bean.order.RefundOrder;
import com.peldadex.shell.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RefundDetailTopView extends LinearLayout {

    private ImageView iv_refund_status;
    private TextView tv_refund_status;

    /**
     * Outer container of the refund amount block; ll_refund_to_path and view_refund_to_line inside
     * it are toggled separately per status.
     */
    private LinearLayout ll_refund_to;
    private LinearLayout ll_refund_to_path;
    private LinearLayout ll_flow;

    private TextView tv_refund_amount;
    private TextView tv_refund_to_name;
    private TextView tv_refund_to_amount;

    private ImageView iv_apply;
    private TextView tv_apply_name;
    private TextView tv_apply_time;

    private ImageView iv_pending;
    private TextView tv_pending_name;
    private TextView tv_pending_time;

    private ImageView iv_success;
    private TextView tv_success_name;
    private TextView tv_success_time;

    /**
     * Four connector segments of the flow; their background colors show how far the refund has
     * advanced.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View view_refund_to_line;

    /**
     * Order from the last non-null setOrder call, read by all three setters instead of being
     * passed to them.
     */
    private RefundOrder order;

    public RefundDetailTopView(Context context) {
        this(context, null);
    }

    public RefundDetailTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundDetailTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_refund_detail_top_view, this);
        setOrientation(VERTICAL);

        iv_refund_status = (ImageView) findViewById(R.id.iv_refund_status);
        tv_refund_status = (TextView) findViewById(R.id.tv_refund_status);

        ll_refund_to = (LinearLayout) findViewById(R.id.ll_refund_to);
        ll_refund_to_path = (LinearLayout) findViewById(R.id.ll_refund_to_path);
        ll_flow = (LinearLayout) findViewById(R.id.ll_flow);

        tv_refund_amount = (TextView) findViewById(R.id.tv_refund_amount);
        tv_refund_to_name = (TextView) findViewById(R.id.tv_refund_to_name);
        tv_refund_to_amount = (TextView) findViewById(R.id.tv_refund_to_amount);

        iv_apply = (ImageView) findViewById(R.id.iv_apply);
        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);

        iv_pending = (ImageView) findViewById(R.id.iv_pending);
        tv_pending_name = (TextView) findViewById(R.id.tv_pending_name);
        tv_pending_time = (TextView) findViewById(R.id.tv_pending_time);

        iv_success = (ImageView) findViewById(R.id.iv_success);
        tv_success_name = (TextView) findViewById(R.id.tv_success_name);
        tv_success_time = (TextView) findViewById(R.id.tv_success_time);

        view_refund_to_line = findViewById(R.id.view_refund_to_line);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
    }

    public void setOrder(RefundOrder order) {
        // A null order returns early, leaving whatever the view showed for the previous order.
        if (order == null) {
            return;
        }
        // The field must be assigned before the setters run because they read it. The three
        // setters touch disjoint sets of views, so their relative order does not change the
        // result.
        this.order = order;
        setTopStatusView();
        setRefundAmount();
        setRefundFlow();
    }

    /**
     * 设置顶部图标样式及文字描述
     */
    private void setTopStatusView() {
        RefundStatus status = order.getRefundStatus();
        if (status == null) return;
        // Status 3 selects the big success icon, 4 the big close icon, and every other value the
        // big pending icon.
        switch (status.getStatus()) {
            case 3:
                iv_refund_status.setImageResource(R.mipmap.refund_status_success_big);
                break;
            case 4:
                iv_refund_status.setImageResource(R.mipmap.refund_status_close_big);
                break;
            default:
                iv_refund_status.setImageResource(R.mipmap.refund_status_pending_big);
                break;
        }
        // The status name is shown for every non-null status, whichever icon was chosen.
        tv_refund_status.setText("" + status.getName());
    }

    /**
     * 设置退款金额及退款中的数额
     */
    private void setRefundAmount() {
        RefundStatus status = order.getRefundStatus();
        if (status == null) return;
        // Status 3 shows the amount plus the destination row and its divider, with the same refund
        // amount and getRefundPath text. Status 4 hides the whole block. Any other status shows
        // only the amount and hides the destination row and divider.
        switch (status.getStatus()) {
            case 3:
                ll_refund_to.setVisibility(View.VISIBLE);
                ll_refund_to_path.setVisibility(View.VISIBLE);
                view_refund_to_line.setVisibility(View.VISIBLE);
                tv_refund_amount.setText("¥" + order.getRefundAmount());
                tv_refund_to_amount.setText("¥" + order.getRefundAmount());
                tv_refund_to_name.setText("" + order.getRefundPath());
                break;
            case 4:
                // Only the outer container is hidden here; its children keep the visibility set by
                // an earlier call.
                ll_refund_to.setVisibility(View.GONE);
                break;
            default:
                ll_refund_to.setVisibility(View.VISIBLE);
                ll_refund_to_path.setVisibility(View.GONE);
                view_refund_to_line.setVisibility(View.GONE);
                tv_refund_amount.setText("¥" + order.getRefundAmount());
                break;
        }
    }

    /**
     * 设置退款流程状态样式
     */
    private void setRefundFlow() {
        RefundStatus status = order.getRefundStatus();
        if (status == null) return;
        // Each case enables the step icons up to the current step. Reached lines and names get
        // primaryColor, unreached ones primaryColor_touch. Status 1 reaches apply only, status 2
        // colors line1 and line2 and reaches pending, and status 3 colors all four lines and
        // reaches success. Any other status, including 4, hides the whole flow.
        switch (status.getStatus()) {
            case 1:
                ll_flow.setVisibility(View.VISIBLE);
                iv_apply.setEnabled(true);
                iv_pending.setEnabled(false);
                iv_success.setEnabled(false);
                line1.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                line2.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                line3.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                line4.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                tv_apply_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_apply_time.setTextColor(ResourceUtils.getColor(R.color.D3));
                tv_pending_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                tv_success_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                tv_apply_time.setText(getFromatedTime(order.getApplyTime()));
                // Passing an empty string makes getFromatedTime return an empty result, which
                // clears a time left over from a previous order.
                tv_pending_time.setText(getFromatedTime(""));
                tv_success_time.setText(getFromatedTime(""));
                break;
            case 2:
                ll_flow.setVisibility(View.VISIBLE);
                iv_apply.setEnabled(true);
                iv_pending.setEnabled(true);
                iv_success.setEnabled(false);
                line1.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
                line2.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
                line3.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                line4.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                tv_apply_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_apply_time.setTextColor(ResourceUtils.getColor(R.color.D3));
                tv_pending_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_pending_time.setTextColor(ResourceUtils.getColor(R.color.D3));
                tv_success_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor_touch));
                tv_apply_time.setText(getFromatedTime(order.getApplyTime()));
                // Status 2 fills the apply and pending times and clears the success time.
                tv_pending_time.setText(getFromatedTime(order.getPendingTime()));
                tv_success_time.setText(getFromatedTime(""));
                break;
            case 3:
                ll_flow.setVisibility(View.VISIBLE);
                iv_apply.setEnabled(true);
                iv_pending.setEnabled(true);
                iv_success.setEnabled(true);
                line1.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
                line2.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
                line3.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
                line4.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_apply_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_apply_time.setTextColor(ResourceUtils.getColor(R.color.D3));
                tv_pending_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_pending_time.setTextColor(ResourceUtils.getColor(R.color.D3));
                tv_success_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
                tv_success_time.setTextColor(ResourceUtils.getColor(R.color.D3));
                tv_apply_time.setText(getFromatedTime(order.getApplyTime()));
                tv_pending_time.setText(getFromatedTime(order.getPendingTime()));
                tv_success_time.setText(getFromatedTime(order.getSuccessTime()));
                break;
            default:
                ll_flow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 当前字符串时间格式化
     */
    private String getFromatedTime(String time) {
        // Parses a string count of seconds and formats it as date and time on two lines in the
        // default locale; e.g. "60" becomes 60000 milliseconds before formatting. Empty input, or
        // any value Long.valueOf rejects such as "abc", yields an empty string instead of an
        // exception.
        String result = "";
        if (TextUtils.isEmpty(time)) {
            return result;
        }
        long timeStamp = 0;
        try {
            timeStamp = Long.valueOf(time);
        } catch (Exception e) {
            return result;
        }
        // The seconds value is scaled to milliseconds for DateUtils.formatDate, and a new
        // SimpleDateFormat is built on every call, so no formatter instance is shared between
        // calls.
        result = DateUtils.formatDate(timeStamp * 1000L, new SimpleDateFormat("yyyy/MM/dd\nHH:mm:ss", Locale.getDefault()));
        return result;
    }
}
