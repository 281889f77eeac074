/*
 * Fills two action slots on an order detail, giving each slot a role from the order type and
 * status. setOrder hides the whole layout for a cancelled status. Otherwise it makes both slots
 * visible and calls one handler per type, which either restyles a slot through a set...View helper
 * or hides it. Each helper writes a label, a tag holding an OrderAction code and, for most roles,
 * colours and a background. This lets a slot mean pay for one order and comment for the next.
 * Clicks from either slot go to one outside listener.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.config.BusinessConstants;

public class OrderDetailActionLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Gets clicks from both slots; while it is null, they are dropped.
     */
    private View.OnClickListener clickListener;

    private TextView tv_left_action;
    private TextView tv_right_action;

    /**
     * The order last passed to setOrder. setCommentView reads its commented flag, so it must be
     * set before that helper runs.
     */
    private Order mOrder;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OrderDetailActionLayout(Context context) {
        this(context, null);
    }

    public OrderDetailActionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailActionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated before the two lookups, or the listener calls below fail on
        // a null view.
        inflate(context, R.layout.layout_order_detail_action, this);
        setOrientation(LinearLayout.VERTICAL);

        tv_left_action = (TextView) findViewById(R.id.tv_left_action);
        tv_right_action = (TextView) findViewById(R.id.tv_right_action);

        // Both slots route through onClick, which forwards only these two ids.
        tv_left_action.setOnClickListener(this);
        tv_right_action.setOnClickListener(this);
    }

    /**
     * A null order leaves every view as it was.
     */
    public void setOrder(Order order) {
        this.mOrder = order;

        if (mOrder != null) {

            // The type model is read without a check, so a non-null order must carry one.
            int orderType = mOrder.getOrderTypeModel().getType();
            // An order without a status shows no actions, as status 8 does.
            int status = mOrder.getOrderStatus() == null ? BusinessConstants.OrderStatus.CANCEL : mOrder.getOrderStatus().getStatus();

            if (status == BusinessConstants.OrderStatus.CANCEL) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                // Handlers and helpers only ever set GONE, never VISIBLE.
                tv_left_action.setVisibility(View.VISIBLE);
                tv_right_action.setVisibility(View.VISIBLE);
                // An unknown type leaves both slots visible, still holding the text, style and tag
                // of the previous order, or of the layout on a fresh view.
                switch (orderType) {
                    case BusinessConstants.OrderType.DINE:
                        handleDineAction(status);
                        break;
                    case BusinessConstants.OrderType.PICKUP:
                        handlePickupAction(status);
                        break;
                    case BusinessConstants.OrderType.SELF:
                        handleSelfAction(status);
                        break;
                    case BusinessConstants.OrderType.TAKEAWAY:
                        handleTakeAwayAction(status);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Comment role with a yellow outline style. A commented order shows look_comment and an
     * uncommented one shows go_comment.
     */
    private void setCommentView(TextView tv) {
        tv.setText(mOrder.isCommented() ? R.string.look_comment : R.string.go_comment);
        tv.setTextColor(ResourceUtils.getColor(R.color.Y1));
        tv.setBackgroundResource(R.drawable.selector_order_action_unsolid_yellow);
        tv.setTag(Integer.valueOf(BusinessConstants.OrderAction.ACTION_COMMENT));
    }

    /**
     * The first view gets the pay label, a yellow background, white text and the ACTION_PAY tag.
     * The second gets only the cancel label and the ACTION_CANCEL tag, so its colours and
     * background stay as that slot last had them.
     */
    private void setPayAndCancelView(TextView tv_pay, TextView tv_cancel) {
        tv_pay.setText(R.string.pay_action);
        tv_cancel.setText(R.string.cancel_action);
        tv_pay.setBackgroundResource(R.drawable.selector_order_action_yellow);
        tv_pay.setTextColor(ResourceUtils.getColor(R.color.white));
        tv_pay.setTag(Integer.valueOf(BusinessConstants.OrderAction.ACTION_PAY));
        tv_cancel.setTag(Integer.valueOf(BusinessConstants.OrderAction.ACTION_CANCEL));
    }

    /**
     * canUse true gives a grey background with D1 text, and false gives green with white text.
     * Completed orders pass false and other active statuses pass true. The tag is ACTION_BUG_AGAIN
     * either way.
     */
    private void setBuyAgainView(TextView tv, boolean canUse) {
        tv.setText(R.string.buy_again_action);
        if (canUse) {
            tv.setBackgroundResource(R.drawable.selector_order_action_grey);
            tv.setTextColor(ResourceUtils.getColor(R.color.D1));
        } else {
            tv.setBackgroundResource(R.drawable.selector_order_action_green);
            tv.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        tv.setTag(Integer.valueOf(BusinessConstants.OrderAction.ACTION_BUG_AGAIN));
    }

    /**
     * Meal code role: green background, white text and the ACTION_MEAL_CODE tag.
     */
    private void setMealCodeView(TextView tv) {
        tv.setText(R.string.meal_code_action);
        tv.setBackgroundResource(R.drawable.selector_order_action_green);
        tv.setTextColor(ResourceUtils.getColor(R.color.white));
        tv.setTag(Integer.valueOf(BusinessConstants.OrderAction.ACTION_MEAL_CODE));
    }

    /**
     * setOrder resets both views to VISIBLE before any handler runs, so a view hidden for an
     * earlier order is shown again when it is reused.
     */
    private void handlePickupAction(int status) {
        // Pay pending puts pay on the left and cancel on the right. Completed puts green buy again
        // on the left and comment on the right. Any other active status puts grey buy again on the
        // left and meal code on the right.
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                setPayAndCancelView(tv_left_action, tv_right_action);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
                setBuyAgainView(tv_left_action, false);
                setCommentView(tv_right_action);
                break;
            case BusinessConstants.OrderStatus.CANCEL:
                tv_left_action.setVisibility(View.GONE);
                tv_right_action.setVisibility(View.GONE);
                break;
            default:
                setBuyAgainView(tv_left_action, true);
                setMealCodeView(tv_right_action);
        }
    }

    /**
     * Same slot mapping as handlePickupAction.
     */
    private void handleTakeAwayAction(int status) {
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                setPayAndCancelView(tv_left_action, tv_right_action);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
                setBuyAgainView(tv_left_action, false);
                setCommentView(tv_right_action);
                break;
            case BusinessConstants.OrderStatus.CANCEL:
                tv_left_action.setVisibility(View.GONE);
                tv_right_action.setVisibility(View.GONE);
                break;
            default:
                setBuyAgainView(tv_left_action, true);
                setMealCodeView(tv_right_action);
        }
    }

    /**
     * Same slot mapping as handlePickupAction.
     */
    private void handleDineAction(int status) {
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                setPayAndCancelView(tv_left_action, tv_right_action);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
                setBuyAgainView(tv_left_action, false);
                setCommentView(tv_right_action);
                break;
            case BusinessConstants.OrderStatus.CANCEL:
                tv_left_action.setVisibility(View.GONE);
                tv_right_action.setVisibility(View.GONE);
                break;
            default:
                setBuyAgainView(tv_left_action, true);
                setMealCodeView(tv_right_action);
        }
    }

    /**
     * Self orders get no buy again or meal code. Completed shows only the comment, in the left
     * slot. Other active statuses hide both slots while the layout itself stays visible.
     */
    private void handleSelfAction(int status) {
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                setPayAndCancelView(tv_left_action, tv_right_action);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
                tv_right_action.setVisibility(View.GONE);
                setCommentView(tv_left_action);
                break;
            case BusinessConstants.OrderStatus.CANCEL:
                tv_left_action.setVisibility(View.GONE);
                tv_right_action.setVisibility(View.GONE);
                break;
            default:
                tv_left_action.setVisibility(View.GONE);
                tv_right_action.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two slot ids are forwarded. The listener gets the view itself, whose tag tells
        // which action it now stands for.
        switch (v.getId()) {
            case R.id.tv_left_action:
            case R.id.tv_right_action:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
