/*
 * Shows the order action buttons for one order, picking which of five buttons appear from the
 * order's type and status. setOrder is the single entry point. It sets the comment label and hides
 * the whole row for a cancelled status. Otherwise it passes the status to one handler per order
 * type, and each handler sets the visibility of all five buttons. Clicks on any button go
 * unchanged to one outside listener, which must tell them apart by view id.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.config.BusinessConstants;

public class OrderActionLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Receives every click from the five buttons; while it is null, clicks are dropped.
     */
    private View.OnClickListener clickListener;

    private TextView tv_cancel_action;
    private TextView tv_pay_action;
    private TextView tv_comment_action;
    private TextView tv_buy_again_action;
    private TextView tv_meal_code_action;

    /**
     * The last order passed to setOrder, including null; only setOrder reads it.
     */
    private Order mOrder;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OrderActionLayout(Context context) {
        this(context, null);
    }

    public OrderActionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderActionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated before the lookups below. The five ids must exist in
        // layout_order_action, or the setOnClickListener calls fail on a null view.
        inflate(context, R.layout.layout_order_action, this);
        setOrientation(LinearLayout.VERTICAL);

        tv_cancel_action = (TextView) findViewById(R.id.tv_cancel_action);
        tv_pay_action = (TextView) findViewById(R.id.tv_pay_action);
        tv_comment_action = (TextView) findViewById(R.id.tv_comment_action);
        tv_buy_again_action = (TextView) findViewById(R.id.tv_buy_again_action);
        tv_meal_code_action = (TextView) findViewById(R.id.tv_meal_code_action);

        // The row handles each click first and then forwards it, so only these five ids ever reach
        // clickListener.
        tv_cancel_action.setOnClickListener(this);
        tv_pay_action.setOnClickListener(this);
        tv_comment_action.setOnClickListener(this);
        tv_buy_again_action.setOnClickListener(this);
        tv_meal_code_action.setOnClickListener(this);
    }

    /**
     * A null order returns without touching any view, so the row keeps whatever the previous order
     * showed.
     */
    public void setOrder(Order order) {
        this.mOrder = order;

        if (mOrder != null) {
            // The comment label is set before the status check, so it is updated even when the row
            // ends up hidden.
            tv_comment_action.setText(order.isCommented() ? R.string.look_comment : R.string.go_comment);

            // The type model is dereferenced without a null check, so an order must carry one. An
            // order without a status shows no actions, as status 8 does.
            int orderType = mOrder.getOrderTypeModel().getType();
            int status = mOrder.getOrderStatus() == null ? BusinessConstants.OrderStatus.CANCEL : mOrder.getOrderStatus().getStatus();

            // A cancelled status hides the whole row and skips the handlers, so the child
            // visibilities stay as the last shown order left them. They are all set again the next
            // time the row is shown for one of the four known types.
            if (status == BusinessConstants.OrderStatus.CANCEL) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                // An order type that matches none of the four cases leaves the row visible, with
                // each button as the previous call set it.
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
     * Pickup, takeaway and dine use one table. Pay pending shows cancel and pay. Completed shows
     * buy again and comment. Any other status shows meal code and buy again.
     */
    private void handlePickupAction(int status) {
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                tv_cancel_action.setVisibility(View.VISIBLE);
                tv_pay_action.setVisibility(View.VISIBLE);
                tv_meal_code_action.setVisibility(View.GONE);
                tv_buy_again_action.setVisibility(View.GONE);
                tv_comment_action.setVisibility(View.GONE);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
            case BusinessConstants.OrderStatus.CANCEL:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_meal_code_action.setVisibility(View.GONE);
                tv_buy_again_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.VISIBLE);
                break;
            // Any status other than pay pending, completed or cancel lands here, so a new status
            // constant gets meal code and buy again by default.
            default:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_meal_code_action.setVisibility(View.VISIBLE);
                tv_buy_again_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility table as handlePickupAction.
     */
    private void handleTakeAwayAction(int status) {
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                tv_cancel_action.setVisibility(View.VISIBLE);
                tv_pay_action.setVisibility(View.VISIBLE);
                tv_meal_code_action.setVisibility(View.GONE);
                tv_buy_again_action.setVisibility(View.GONE);
                tv_comment_action.setVisibility(View.GONE);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
            case BusinessConstants.OrderStatus.CANCEL:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_meal_code_action.setVisibility(View.GONE);
                tv_buy_again_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.VISIBLE);
                break;
            default:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_meal_code_action.setVisibility(View.VISIBLE);
                tv_buy_again_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility table as handlePickupAction.
     */
    private void handleDineAction(int status) {
        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                tv_cancel_action.setVisibility(View.VISIBLE);
                tv_pay_action.setVisibility(View.VISIBLE);
                tv_meal_code_action.setVisibility(View.GONE);
                tv_buy_again_action.setVisibility(View.GONE);
                tv_comment_action.setVisibility(View.GONE);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
            case BusinessConstants.OrderStatus.CANCEL:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_meal_code_action.setVisibility(View.GONE);
                tv_buy_again_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.VISIBLE);
                break;
            default:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_meal_code_action.setVisibility(View.VISIBLE);
                tv_buy_again_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.GONE);
        }
    }

    /**
     * Self orders never show buy again or meal code. Those two are hidden up front, so each branch
     * only has to set the other three.
     */
    private void handleSelfAction(int status) {
        tv_buy_again_action.setVisibility(View.GONE);
        tv_meal_code_action.setVisibility(View.GONE);

        switch (status) {
            case BusinessConstants.OrderStatus.PAY_PENDING:
                tv_cancel_action.setVisibility(View.VISIBLE);
                tv_pay_action.setVisibility(View.VISIBLE);
                tv_comment_action.setVisibility(View.GONE);
                break;
            case BusinessConstants.OrderStatus.COMPLETED:
            case BusinessConstants.OrderStatus.CANCEL:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_comment_action.setVisibility(View.VISIBLE);
                break;
            // Any other status hides all five buttons, while setOrder still keeps the row itself
            // visible.
            default:
                tv_cancel_action.setVisibility(View.GONE);
                tv_pay_action.setVisibility(View.GONE);
                tv_comment_action.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All five ids take the same path. The clicked view is passed on as it is, so the listener
        // reads the action from its id.
        switch (v.getId()) {
            case R.id.tv_cancel_action:
            case R.id.tv_pay_action:
            case R.id.tv_buy_again_action:
            case R.id.tv_meal_code_action:
            case R.id.tv_comment_action:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
