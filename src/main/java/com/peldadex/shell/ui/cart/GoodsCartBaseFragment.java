/*
 * Shared cart screen: it lists cart goods with check boxes, shows the shipping address or the
 * selected shop, totals the checked items and enables or disables the settle button. process
 * creates the presenter. Loaded goods arrive in onLoadCartGoodsList, which fills the adapter,
 * checks everything, updates the total and then asks for the shop's business time, which comes
 * back through setShowOverBusinessTimeTips. Quantities come from GoodsCart, whose success and fail
 * events recompute the total, and an address or shop change reloads the cart. Subclasses adjust it
 * through hasTitle, onClickGoHome and getCreateType.
 */
package com.peldadex.shell.ui.cart;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.Consignee;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.CartGoods;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.ChangeAddressShopEvent;
import com.peldadex.shell.external.eventbus.EventOperateCartFail;
import com.peldadex.shell.external.eventbus.EventOperateCartSuccess;
import com.peldadex.shell.ui.common.fragment.BaseHomeStatisticFragment;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.activity.GoodsDetailActivity;
import com.peldadex.shell.ui.home.activity.SelectLocationActivity;
import com.peldadex.shell.ui.home.adapter.GoodsCartAdapter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 商品购物车基础界面
 * </p>
 */
public class GoodsCartBaseFragment extends BaseHomeStatisticFragment<GoodsCartBasePresenter> implements IGoodsCartBaseView,
		View.OnClickListener, GoodsCartAdapter.OnItemOperateListener, OnRefreshListener{
	// 标题栏布局，不一定会显示
	private LinearLayout ll_title;
	// 地址切换布局（选择地址或展示当前地址）
	private LinearLayout layout_address;
	// 当前地址展示布局
	private LinearLayout ll_address;
	// 地址分割线
	private ImageView iv_address_divider;
	// 点击选择收货地址
	private TextView tv_need_location;
	// 店铺名称
	private TextView tv_shop_name;
	// 店铺地址
	private TextView tv_shop_address;
	// 堂吃标签
	private TextView tv_shop_dine;
	// 刷新加载
	private SmartRefreshLayout srl;
	// 列表
	private RecyclerView rv;
	// 全选父布局
	private LinearLayout ll_all_selected;
	// 全选状态
	private ImageView iv_all_check_status;
	// 全选文字
	private TextView tv_all_selected;
	// 金额
	private TextView tv_amount;
	// 去结算
	private TextView btn_go_settle_accounts;
	// 底部布局
	private LinearLayout layout_bottom;

	/**
	 * Holds the goods and their checked state; the total and the settle button both read its
	 * checked list.
	 */
	private GoodsCartAdapter mAdapter;
	// 是否已超出商家营业时间
	private boolean overBusinessTime = false;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_goods_cart_base;
	}

	@Override
	protected void initView() {
		// Registered here and unregistered in onDestroy; the onEventMainThread methods receive
		// cart and address events on the main thread.
		EventBus.getDefault().register(this);
		ll_title = (LinearLayout) mFinder.find(R.id.ll_title);
		if (hasTitle()) {
			ll_title.setVisibility(View.VISIBLE);
		} else {
			ll_title.setVisibility(View.GONE);
		}

		layout_address = (LinearLayout) mFinder.find(R.id.layout_address);
		ll_address = (LinearLayout) mFinder.find(R.id.ll_address);
		iv_address_divider = (ImageView) mFinder.find(R.id.iv_address_divider);
		tv_need_location = (TextView) mFinder.find(R.id.tv_need_location);
		tv_shop_name = (TextView) mFinder.find(R.id.tv_shop_name);
		tv_shop_address = (TextView) mFinder.find(R.id.tv_shop_address);
		tv_shop_dine = (TextView) mFinder.find(R.id.tv_shop_dine);

		srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
		rv = (RecyclerView) mFinder.find(R.id.rv);
		ll_all_selected = (LinearLayout) mFinder.find(R.id.ll_all_selected);
		iv_all_check_status = (ImageView) mFinder.find(R.id.iv_all_check_status);
		tv_all_selected = (TextView) mFinder.find(R.id.tv_all_selected);
		tv_amount = (TextView) mFinder.find(R.id.tv_amount);
		btn_go_settle_accounts = (TextView) mFinder.find(R.id.btn_go_settle_accounts);
		layout_bottom = (LinearLayout) mFinder.find(R.id.layout_bottom);
		// 初始化列表
		ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
		mAdapter = new GoodsCartAdapter();
		rv.setAdapter(mAdapter);
		// Bottom bar and address row stay hidden until showEmpty finds goods to show.
		layout_bottom.setVisibility(View.GONE);
		layout_address.setVisibility(View.GONE);
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		// The empty layout covers the refresh layout, so the list is swapped for the empty or
		// error view.
		mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
		// 空布局中的去首页按钮单独处理
		mEmptyLayout.setEmptyViewRes(R.layout.goods_cart_empty_view);
		// Does nothing in this class; CartFragment overrides onClickGoHome to switch to the home
		// tab.
		mEmptyLayout.getEmptyView().findViewById(R.id.buttonEmpty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickGoHome();
			}
		});

		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 异常点击重试
				mPresenter.loadCartInfo();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void setViewListener() {
		btn_go_settle_accounts.setOnClickListener(this);
		ll_all_selected.setOnClickListener(this);
		layout_address.setOnClickListener(this);
		mAdapter.setCheckStatusChangedListener(this);

		srl.setEnableLoadMore(false);
		srl.setOnRefreshListener(this);
	}

	@Override
	protected void process() {
		// Created in process; until then mPresenter is null, which is why callers outside this
		// class null-check it.
		mPresenter = new GoodsCartBasePresenter(this);
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_all_selected:
			// 当前是否是全选状态
			boolean allChecked = mAdapter.isAllChecked();
			if (allChecked) {
				mAdapter.uncheckAll();
			} else {
				mAdapter.checkAll();
			}
			setAllCheckedStatus();
			break;
		case R.id.layout_address:
			// 开启地址切换
			AppUtils.startActivity(getCpxActivity(), SelectLocationActivity.class);
			break;
		case R.id.btn_go_settle_accounts:
			// 进入结算界面
			mPresenter.clickGoSettleAccounts(mAdapter.getCheckedList());
			break;
		default:
			break;
		}
	}

	@Override
	public void afterCheckStatusChanged() {
		setAllCheckedStatus();
	}

	@Override
	public void onClickItem(String goodsId) {
		// Like loadCartInfo, an empty shop id is sent when no shop is selected.
		Shop selectShop = getSelectShop();
		GoodsDetailActivity.startPage(getCpxActivity(), selectShop == null ? "" : selectShop.getId(), goodsId, getPlaceOrderType());
	}

	@Override
	public void onClickDeleteGoods(String goodsId) {
		BaseGoods item = mAdapter.getGoodsById(goodsId);
		// A delete for an id the adapter no longer holds is ignored.
		if (item != null) {
			mPresenter.clickDeleteGoods(item);
		}
	}

	@Override
	public void onGoodsCountChanged() {
		// Recomputes the total from GoodsCart, so a pending count is priced before the server
		// confirms it.
		refrushAmount();
	}

	@Override
	public Shop getSelectShop() {
		return GlobalShopManager.getInstance().getShop();
	}

	@Override
	public ShipAddress getShipAddress() {
		return GlobalShopManager.getInstance().getShipAddress();
	}

	@Override
	public int getPlaceOrderType() {
		return GlobalShopManager.getInstance().getPlaceOrderType();
	}

	@Override
	public void onLoadCartGoodsList(List<CartGoods> goodsList) {
		// Data must be set before showEmpty reads isEmpty, and checkAll must run before the
		// check-all icon and total are updated.
		mAdapter.setDatas(goodsList);
		// 刷新空布局展示
		showEmpty();
		// 默认全部选中
		mAdapter.checkAll();
		// 刷新底部全选状态以及总价
		setAllCheckedStatus();
		// Ends the pull-to-refresh animation when the load came from a pull.
		srl.finishRefresh();

		// 拿结算要用的商家工作区间
		mPresenter.loadShopBusinessTime();
	}

	private void showEmpty() {
		// An empty list shows the empty view and hides the list, address and bottom bar; otherwise
		// the reverse.
		if (mAdapter != null && mAdapter.isEmpty()) {
			mEmptyLayout.showEmpty();
			srl.setVisibility(View.INVISIBLE);
			layout_bottom.setVisibility(View.GONE);
			layout_address.setVisibility(View.GONE);
			iv_address_divider.setVisibility(View.GONE);
		} else {
			mEmptyLayout.clear();
			srl.setVisibility(View.VISIBLE);
			layout_address.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
			iv_address_divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadError(ApiError error) {
		// 显示错误布局
		mEmptyLayout.showError(error);
		// An error hides the same views as the empty state, with the error view and its retry
		// button shown instead.
		srl.setVisibility(View.INVISIBLE);
		layout_bottom.setVisibility(View.GONE);
		layout_address.setVisibility(View.GONE);
		iv_address_divider.setVisibility(View.GONE);
	}

	@Override
	public void onDeleteGoods(String goodsId) {
		mAdapter.removeGoods(goodsId);
		// Removing the last item switches to the empty view.
		showEmpty();
		// 刷新底部全选状态以及总价
		setAllCheckedStatus();
	}

	@Override
	public int getCreateType() {
		return 0;
	}

	@Override
	public void setShowOverBusinessTimeTips(boolean show) {
		// Also called when the business time arrives after each load, and it updates the settle
		// button label.
		overBusinessTime = show;
		setNextButtonStatus();
	}

	/**
	 * @Description 是否有标题栏，默认没有<br>
	 */
	public boolean hasTitle() {
		return false;
	}

	public void onClickGoHome() {
	}

	/**
	 * @Description 获取默认选中列表<br>
	 */
	public List<String> getDefaultCheckedIdList() {
		return new ArrayList<>();
	}

	/**
	 * @Description 根据当前选中状态设置全选按钮样式以及设置总价<br>
	 */
	private void setAllCheckedStatus() {
		// Icon selected state mirrors whether every item is checked; the total is refreshed along
		// with it.
		boolean allChecked = mAdapter.isAllChecked();
		iv_all_check_status.setSelected(allChecked);
		refrushAmount();
	}

	private void refrushAmount() {
		// Each checked line adds count × sale price rounded to 2 places half-up: count 3 at
		// "1.255" adds 3.77. An empty price counts as 0, and no checked items gives "0".
		List<CartGoods> checkedList = mAdapter.getCheckedList();
		String totalString = "0";
		if (!CommonUtils.isEmpty(checkedList)) {
			BigDecimal total = new BigDecimal(0);
			for (CartGoods goods : checkedList) {
				BigDecimal count = new BigDecimal(GoodsCart.getInstance().getGoodsCurrentCount(goods));
				String salePrice = goods.getPriceModel().getSalePrice();
				if (TextUtils.isEmpty(salePrice)) {
					salePrice = "0";
				}
				BigDecimal price = new BigDecimal(salePrice);
				total = total.add(count.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP));
			}
			totalString = total.toPlainString();
		}
		totalString = StringUtils.formatAmount(totalString);
		tv_amount.setText(StringUtils.getMoneyFormatString(totalString, 17, 13));
		// Settle button state depends on the checked list, so it is refreshed with every total.
		setNextButtonStatus();
	}

	/**
	 * @Description 操作购物车成功<br>
	 */
	public void onEventMainThread(EventOperateCartSuccess event) {
		if (event != null) {
			// 刷新总价
			refrushAmount();
		}
	}

	/**
	 * @Description 操作购物车失败<br>
	 */
	public void onEventMainThread(EventOperateCartFail event) {
		if (event != null) {
			String goodsId = event.getGoodsId();
			// Redraws the failed item so it shows the count GoodsCart now reports after dropping
			// the pending value.
			mAdapter.refrushItemWithId(goodsId);

			refrushAmount();
		}
	}

	/**
	 * 地址或店铺切换后，刷新地址信息及购物车数据
	 */
	public void onEventMainThread(ChangeAddressShopEvent event) {
		// 刷新地址信息
		setAddressStatus();
		// 刷新购物车数据
		mAdapter.clearCheckList();
		// A hidden fragment skips the reload; CartFragment reloads when it is shown again.
		if (mPresenter != null && !isHidden()) {
			mPresenter.loadCartInfo();
		}
	}

	/**
	 * @Description 根据购物方式设置地址状态<br>
	 */
	protected void setAddressStatus() {
		// Take-out shows the consignee's name, phone and address; any other order type shows the
		// selected shop with the dine-in tag.
		if (getPlaceOrderType() == BusinessConstants.PlaceOrderType.TAKE_OUT) {
			ShipAddress shipAddress = getShipAddress();
			// With no address or no consignee on it, only the prompt to choose a location is
			// shown.
			if (shipAddress == null || shipAddress.getEmployeeModel() == null) {
				tv_need_location.setVisibility(View.VISIBLE);
				ll_address.setVisibility(View.GONE);
				iv_address_divider.setVisibility(View.GONE);
			} else {
				tv_need_location.setVisibility(View.GONE);
				ll_address.setVisibility(View.VISIBLE);
				tv_shop_dine.setVisibility(View.GONE);
				iv_address_divider.setVisibility(View.VISIBLE);

				Consignee employeeModel = shipAddress.getEmployeeModel();
				tv_shop_name.setText(employeeModel.getName() + " " + employeeModel.getPhone());
				tv_shop_address.setText(shipAddress.formatAddress());
			}
		} else {
			Shop selectShop = getSelectShop();
			if (selectShop == null) {
				tv_need_location.setVisibility(View.VISIBLE);
				ll_address.setVisibility(View.GONE);
				iv_address_divider.setVisibility(View.GONE);
			} else {
				tv_need_location.setVisibility(View.GONE);
				ll_address.setVisibility(View.VISIBLE);
				tv_shop_dine.setVisibility(View.VISIBLE);
				iv_address_divider.setVisibility(View.VISIBLE);

				tv_shop_name.setText(selectShop.getName());
				tv_shop_address.setText(selectShop.getLocationModel().getSmallAddress());
			}
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Pull-to-refresh reloads through the presenter's no-loading variant.
		mPresenter.loadCartInfoNoLoading();
	}

	private void setNextButtonStatus() {
		// Outside business hours the label changes and the button is disabled, because
		// isNextButtonEnable checks the same flag.
		if (overBusinessTime) {
			btn_go_settle_accounts.setText("打烊中");
		} else {
			btn_go_settle_accounts.setText("去结算");
		}

		if (isNextButtonEnable()) {
			btn_go_settle_accounts.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
			btn_go_settle_accounts.setClickable(true);
		} else {
			btn_go_settle_accounts.setBackgroundColor(ResourceUtils.getColor(R.color.button_disable));
			btn_go_settle_accounts.setClickable(false);
		}
	}

	private boolean isNextButtonEnable() {
		// Enabled only when at least one item is checked and the shop is within business time.
		return !CommonUtils.isEmpty(mAdapter.getCheckedList()) && !overBusinessTime;
	}

}
