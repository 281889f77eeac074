/*
 * Shows the paid amount of an order, plus a share-coupon button when the PayResult carries share
 * info. The PayResult arrives as a Serializable extra and is read back from the intent on each
 * use. The order-detail button opens OrderDetailActivity and posts EventCheckedTab(1). The toolbar
 * item opens MealCodeDetailActivity and posts EventCheckedTab(0), but it exists only when "from"
 * is not 1. Both paths then finish this page after 500 ms, and the back key also posts tab 0.
 * Share requests map the chosen platform to an id for ShareUtil.
 */
package com.peldadex.shell.ui.common.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.SharePlatform;
import com.peldadex.shell.bean.order.CouponShareInfo;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.common.share.PaySuccessShareCouponBottomSheetFragment;
import com.peldadex.shell.ui.common.share.ShareUtil;
import com.peldadex.shell.ui.order.activity.MealCodeDetailActivity;
import com.peldadex.shell.ui.order.activity.OrderDetailActivity;
import com.peldadex.shell.utils.AppUtils;

import de.greenrobot.event.EventBus;

/**
 * 
 * 支付成功界面
 * 
 */
public class PaySuccessActivity extends BasePagerActivity implements LiteMenuBuilder.Callback {

	private TextView tv_order_detail;
	private TextView tv_share_coupon;
	private TextView tv_payment;

    /**
     * A from value of 1 marks a scan origin, which drops the meal-code toolbar item.
     */
    public static final void launchActivity(Activity activity, PayResult payResult, int from) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra("pay_result", payResult);
        intent.putExtra("from", from);
        AppUtils.startActivity(activity, intent);
    }

    /**
     * Uses from = 0, which keeps the meal-code menu item.
     */
    public static final void launchActivity(Activity activity, PayResult payResult) {
        launchActivity(activity, payResult, 0);
    }
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pay_success;
	}

    @Override
    protected boolean hasBottomSheet(){
        return true;
    }

	@Override
	protected void initView() {
		tv_payment = (TextView) mFinder.find(R.id.tv_payment);
		tv_share_coupon = (TextView) mFinder.find(R.id.tv_share_coupon);
		tv_order_detail = (TextView) mFinder.find(R.id.tv_order_detail);
	}
	
	@Override
	protected void initToolBar() {
		super.initToolBar();
		final LiteMenuItem item = new LiteMenuItem(1, getString(R.string.meal_code_action), 0);
        // With from == 1 the toolbar is built without the menu item, so onMenuItemSelected never
        // fires; any other value, including the default 0, gets it.
        int from = getIntent().getIntExtra("from", 0);
        if(1 == from){
            //from 扫码
            setSimpleToolBar(R.string.order_pay_success);
        }else{
            setToolBar(R.string.order_pay_success, this, new LiteMenuItem[]{item});
        }
		mToolBar.getLeftContainerView().setVisibility(View.INVISIBLE);
	}

    @Override
    public boolean addBottomBar(){
        // Returns false to opt out of the bottom bar.
        return false;
    }
	
	@Override
	protected void setListener() {
		tv_share_coupon.setOnClickListener(this);
		tv_order_detail.setOnClickListener(this);
	}

	
	public PayResult getPayResult() {
		// Reads the extra again on every call and is null when none was passed.
		return (PayResult) getIntent().getSerializableExtra("pay_result");
	}
	
	@Override
	protected void process() {
		PayResult payResult = getPayResult();
		// A null result leaves the amount and share button in their layout state.
		if (payResult != null) {

			tv_payment.setText(payResult.getAmount());
		
			// The share button shows only when share info is present and not empty.
			if (payResult.getShareInfo() == null || payResult.getShareInfo().isEmpty()) {
				tv_share_coupon.setVisibility(View.GONE);
			} else {
				tv_share_coupon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_order_detail:
		    Intent intentDetail = new Intent(this, OrderDetailActivity.class);
            // Requires a PayResult extra, since getOrderId is called on it directly.
            intentDetail.putExtra("order_id", getPayResult().getOrderId());
    		AppUtils.startActivity(PaySuccessActivity.this, intentDetail);
            postTabEvent(1);
            // The page finishes 500 ms later through delayFinish, not at once.
            delayFinish();
			break;

        case R.id.tv_share_coupon:
			PayResult payResult = getPayResult();
			if (payResult != null) {
				final CouponShareInfo shareInfo = payResult.getShareInfo();
				// The sheet opens only when share info exists; the chosen platform is passed back
				// to share.
				if (shareInfo != null) {
					PaySuccessShareCouponBottomSheetFragment fragment = PaySuccessShareCouponBottomSheetFragment.newInstance();
					fragment.setPlatformActionListener(new PaySuccessShareCouponBottomSheetFragment.PlatformActionListener() {
						@Override
						public void onPlatformItemClick(SharePlatform platform) {
							share(platform);
						}
					});
					fragment.show(getSupportFragmentManager(),R.id.bottomsheet);
				}
			}
            break;

        default:
            break;
        }
	}
	
    @Override
    public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item) {
        // Id 1 is the meal-code item built in initToolBar; this path posts tab 0, where order
        // detail posts tab 1.
        if (item.getId() == 1) {

            Intent intent = new Intent(this, MealCodeDetailActivity.class);
            intent.putExtra("order_id", getPayResult().getOrderId());
            AppUtils.startActivity(PaySuccessActivity.this, intent);
            postTabEvent(0);
            delayFinish();
        }
        // Returns false after handling.
        return false;
    }

    private void postTabEvent(int event){
        EventBus.getDefault().post(new EventCheckedTab(event));
    }
    
    public void share(SharePlatform plat) {
        // Platform id 1 maps to 0 and any other id maps to 1; for example id 2 gives 1.
        int platformID = plat.getId() == 1 ? 0 : 1;
        CouponShareInfo info = getPayResult().getShareInfo();
        ShareUtil.shareConpon(info, platformID);
    }

    private void delayFinish(){
        // The Handler is bound to the main looper, so finish runs on the UI thread 500 ms after
        // posting.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },500);
    }

    @Override
    public void onBackPressed() {
        // Posts tab 0 before the base back handling closes the page.
        postTabEvent(0);
        super.onBackPressed();
    }
}
