/*
 * Checkout screen that shows the amount due and a list of pay channels, with the screen's colors
 * following the selected channel. initView sets up the list and applies a channel with id "2".
 * process creates the CashierPresenter and requests the order, whose PreOrder comes back through
 * renderData to fill the list and the amounts. A tapped channel goes to the presenter, and
 * setPayChannelView recolors the screen for a channel. Tapping ll_operate starts payment through
 * the presenter. Alipay and WeChat results arrive as main-thread events and become presenter
 * calls.
 */
package com.peldadex.shell.ui.common.pay.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.PreOrder;
import com.peldadex.shell.bean.pay.PayChannel;
import com.peldadex.shell.bean.pay.PayResult;
import com.peldadex.shell.external.eventbus.AlipayEvent;
import com.peldadex.shell.external.eventbus.WXEvent;
import com.peldadex.shell.external.pay.alipay.AliPayResult;
import com.peldadex.shell.ui.base.BaseImmersionActivity;
import com.peldadex.shell.ui.common.pay.adapter.PayChannelAdapter;
import com.peldadex.shell.ui.common.pay.iview.ICashierView;
import com.peldadex.shell.ui.common.pay.presenter.CashierPresenter;
import com.peldadex.shell.utils.StringUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class CashierActivity extends BaseImmersionActivity<CashierPresenter> implements ICashierView, CpxOnRvItemClickListener {

	private TextView tv_pay_amount;
	private ImageView iv_pay_logo;
	private LinearLayout ll_operate;
	private TextView tv_operate;
	private RecyclerView rv;
	private PayChannelAdapter adapter;
	private RelativeLayout rl_header;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cashier;
	}

	@Override
	protected boolean isImmersionBarEnabled() {
		return true;
	}

	@Override
	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		// fitsSystemWindows keeps the content clear of the status bar, which changePayChannel
		// later recolors.
		mImmersionBar.fitsSystemWindows(true);
		mImmersionBar.init();
	}

	@Override
	protected boolean isLight() {
		return false;
	}

	@Override
	protected boolean needDivider() {
		return false;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.pay);
	}

	@Override
	protected void initView() {
		rl_header = mFinder.find(R.id.rl_header);
		tv_pay_amount = mFinder.find(R.id.tv_pay_amount);
		iv_pay_logo = mFinder.find(R.id.iv_pay_logo);
		ll_operate = mFinder.find(R.id.ll_operate);
		tv_operate = mFinder.find(R.id.tv_operate);
		rv = mFinder.find(R.id.rv);
		ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, true);
		adapter = new PayChannelAdapter(rv);
		rv.setAdapter(adapter);
		// A channel object holding only id "2" gives the header and button their channel-2 colors
		// before the order loads. This requires mImmersionBar and mToolBar to be set already,
		// because changePayChannel uses both.
		PayChannel payChannel = new PayChannel();
		payChannel.setId("2");
		setPayChannelView(payChannel);
	}

	@Override
	protected void setListener() {
		ll_operate.setOnClickListener(this);
		adapter.setOnRvItemClickListener(this);
	}

	@Override
	protected void process() {
		// The presenter is created only here, so mPresenter is null until process runs. Every
		// click and event path that calls the presenter depends on this.
		mPresenter = new CashierPresenter(this);
		mPresenter.getOrderDetail();
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_operate:
				mPresenter.payClick();
				break;
		}
	}

	@Override
	public void loadFinished() {

	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showError(ApiError error) {

	}

	@Override
	public void onRvItemClick(ViewParent parent, View itemView, int position) {
		// The presenter decides whether the tap changes the selection. The list is redrawn only
		// when it returns true.
		PayChannel item = adapter.getItem(position);
		boolean chosen = mPresenter.onPayChannelChose(item);
		if (chosen) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void renderData(PreOrder order) {
		// The amount is set as plain text in the header. It is set again on the operate button,
		// formatted by StringUtils.formatAmount with the 13 and 18 text-size dimensions.
		adapter.setDatas(order.getPayChannelList());
		tv_pay_amount.setText(order.getPayAmount());

		SpannableString string = StringUtils.formatAmount(order.getPayAmount(),
				R.dimen.text_size_13,
                R.dimen.text_size_18,
                R.dimen.text_size_18, true);
		tv_operate.setText(string);
		showEmpty();
	}

	@Override
	public void setPayChannelView(PayChannel payChannel) {
		changePayChannel(payChannel);
	}

	private void changePayChannel(PayChannel chanel) {
		if (chanel != null) {
			int colorId = -1;
			int resId = -1;
			int logoId = -1;
			// 1 支付宝，2 微信，3 其它
			switch (Integer.valueOf(chanel.getId())) {
				case 1:
					colorId = R.color.cashier_alipay_color;
					resId = R.drawable.pay_ali_round_bg;
					logoId = R.mipmap.cashier_alipay;
					break;
				case 2:
					colorId = R.color.cashier_wxpay_color;
					resId = R.drawable.pay_wx_round_bg;
					logoId = R.mipmap.cashier_wxpay;
					break;
				case 3:
					colorId = R.color.cashier_default_color;
					resId = R.drawable.pay_default_round_bg;
					break;
				default:
					colorId = R.color.cashier_default_color;
					resId = R.drawable.pay_default_round_bg;
					break;
			}

			// The color is resolved once for the toolbar and header. The status bar call is given
			// the resource id itself.
			int color = ResourceUtils.getColor(colorId);
			mImmersionBar.statusBarColor(colorId).init();
			mToolBar.setBackgroundColor(color);
			rl_header.setBackgroundColor(color);
			ll_operate.setBackgroundResource(resId);
			// logoId stays -1 for channels without a logo, so the image already shown is kept.
			if (logoId > 0) {
				iv_pay_logo.setImageResource(logoId);
			}
		}
	}

	@Override
	public void onPayInfoSuccess() {
		
	}

	@Override
	public void onPayInfoFailed() {
		
	}

	@Override
	public void onPayFailed() {
		mPresenter.onPayFailed();
	}

	@Override
	public void onPayCancel() {

	}

	@Override
	public void onPayAgain() {

	}

	@Override
	public void onPaySuccess(PayResult payResult) {
		mPresenter.onPaySuccess(payResult);
	}

	/**
	 * There is no presenter or paying-flag check here, so every Alipay event is handled.
	 */
	public void onEventMainThread(AlipayEvent event) {
		AliPayResult payResult = event.getAliPayResult();
		String resultInfo = payResult.getResult();// 同步返回需要验证的信息
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为9000则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
			toast("支付成功");
			mPresenter.getPayResult();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			// 判断resultStatus 为“支付结果未知”，再进行订单查询
			mPresenter.getPayResult();
		} else {
			// Failure codes only show a toast. The paying flag is then cleared for every status
			// other than "9000" and "8000".
			if (TextUtils.equals(resultStatus, "6002")) {
				toast("网络连接错误，请重试");
			} else if (TextUtils.equals(resultStatus, "4000")) {
				toast("订单支付失败");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				toast("您取消了订单支付");
			} else {
				// 其它值就可以判断为支付失败
				toast("订单支付失败");
			}
			mPresenter.setPaying(false);
		}
	}

	public void onEventMainThread(WXEvent event) {
		BaseResp resp = event.getBaseResp();
		if (resp == null) {
			return;
		}
		// -2 用户取消
		switch (resp.errCode) {
			// No message is shown in this method. -2 and -1 only clear the paying flag, 0 queries
			// the result, and other codes are ignored.
			case -2:
				DebugLog.d("cancel");
				mPresenter.setPaying(false);
				break;
			case -1:
				DebugLog.d("failed");
				mPresenter.setPaying(false);
				break;
			case 0:
				DebugLog.d("ok");
				mPresenter.getPayResult();
				break;
		}
	}
}
