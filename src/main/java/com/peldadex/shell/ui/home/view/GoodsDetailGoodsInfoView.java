/*
 * Shows one goods item on a detail screen: its name, description, specification, sale price, unit,
 * the original price during a promotion, the minimum order quantity and a notice when it is
 * outside its sale time. The constructor inflates the layout and caches the child views once.
 * setGoodsInfo then fills them from a BaseGoods and keeps that object, because the click handler
 * on the notice later reads its id to open the sale-time dialog. Optional rows are hidden with
 * GONE and emptied when their data is missing, so the same view can be refilled with another item.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.fragment.GoodsSaleTimeFragmentDialog;
import com.peldadex.shell.utils.StringUtils;

import java.math.BigDecimal;

/**
 * @Description: 商品详情-商品信息
 *
 */
public class GoodsDetailGoodsInfoView extends FrameLayout {

	private TextView		tv_goods_name;
	private TextView		tv_goods_description;
	private TextView		tv_goods_specification;
	private TextView		tv_goods_price;
	private TextView		tv_goods_original_price;
	private TextView		tv_goods_unit;
	private TextView		tv_goods_min_sale_count;
	private TextView		tv_not_in_sale_time_tips;
	private LinearLayout	ll_not_in_sale_time_tips;

	/**
	 * The item from the last setGoodsInfo call. It is null until that call, and the notice's click
	 * handler reads it.
	 */
	private BaseGoods		goods;

	public GoodsDetailGoodsInfoView(Context context) {
		this(context, null);
	}

	public GoodsDetailGoodsInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsDetailGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundColor(ResourceUtils.getColor(R.color.white));
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_goods_detail_goods_view, this);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_description = (TextView) findViewById(R.id.tv_goods_description);
		tv_goods_specification = (TextView) findViewById(R.id.tv_goods_specification);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_original_price = (TextView) findViewById(R.id.tv_goods_original_price);
		// Draws the original price with a line through it, since it is only shown beside a
		// promotional sale price.
		tv_goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_goods_unit = (TextView) findViewById(R.id.tv_goods_unit);
		tv_goods_min_sale_count = (TextView) findViewById(R.id.tv_goods_min_sale_count);
		tv_not_in_sale_time_tips = (TextView) findViewById(R.id.tv_not_in_sale_time_tips);
		ll_not_in_sale_time_tips = (LinearLayout) findViewById(R.id.ll_not_in_sale_time_tips);

		ll_not_in_sale_time_tips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Shop shop = GlobalShopManager.getInstance().getShop();
				// The dialog needs the place-order type, the current shop id and this view's goods
				// id. It opens only when the application reports a current activity, which is cast
				// to FragmentActivity to reach its support fragment manager.
				FragmentActivity currentActivity = (FragmentActivity) ShellApplication.getApp().getCurrentActivity();
				if (currentActivity != null) {
					GoodsSaleTimeFragmentDialog.getInstance(GlobalShopManager.getInstance().getPlaceOrderType(),
							shop.getId(), goods.getId()).show(currentActivity.getSupportFragmentManager(), "");
				}
			}
		});

	}

	public void setGoodsInfo(final BaseGoods goods) {
		// Stored before any view is filled, so the notice's click handler can read this item's id.
		this.goods = goods;

		// Adding an empty string turns a null name into the text "null" instead of passing null to
		// setText.
		tv_goods_name.setText(goods.getName() + "");
		String description = goods.getDescription();
		// An empty or null description hides the row and also clears its text, so an earlier
		// item's description cannot reappear.
		if (TextUtils.isEmpty(description)) {
			tv_goods_description.setVisibility(View.GONE);
			tv_goods_description.setText("");
		} else {
			tv_goods_description.setVisibility(VISIBLE);
			tv_goods_description.setText(description + "");
		}

		String specification = goods.getSpecification();
		if (TextUtils.isEmpty(specification)) {
			tv_goods_specification.setVisibility(View.GONE);
			tv_goods_specification.setText("");
		} else {
			tv_goods_specification.setText(specification + "");
			tv_goods_specification.setVisibility(VISIBLE);
		}

		tv_goods_specification.setText(goods.getSpecification() + "");
		tv_goods_price.setText(StringUtils.getMoneyFormatString(goods.getPriceModel().getSalePrice(), 20, 13));
		tv_goods_unit.setText("/" + goods.getUnitModel().getName());
		tv_goods_original_price.setText("¥" + goods.getPriceModel().getOriginalPrice());

		// The original price text is always set, but the line is visible only while the price
		// model marks a promotion.
		if (goods.getPriceModel().isPromotion()) {
			tv_goods_original_price.setVisibility(View.VISIBLE);
		} else {
			tv_goods_original_price.setVisibility(View.GONE);
		}

		// For example, a minimum of 5 with the unit name kg shows "5kg起售". compareTo ignores
		// scale, so any value equal to one, or lower, hides the row.
		BigDecimal minSaleCount = new BigDecimal(goods.getMinSaleCount());
		if (minSaleCount.compareTo(BigDecimal.ONE) > 0) {
			tv_goods_min_sale_count.setVisibility(View.VISIBLE);
			tv_goods_min_sale_count.setText(minSaleCount + goods.getUnitModel().getName() + "起售");
		} else {
			tv_goods_min_sale_count.setVisibility(View.GONE);
			tv_goods_min_sale_count.setText("");
		}

		// Outside the sale time, the tappable notice shows the status model's name; otherwise the
		// notice is hidden and its text emptied.
		if (goods.isNotInSaleTime()) {
			ll_not_in_sale_time_tips.setVisibility(VISIBLE);
			tv_not_in_sale_time_tips.setText(goods.getStatusModel().getName() + "");
		} else {
			ll_not_in_sale_time_tips.setVisibility(GONE);
			tv_not_in_sale_time_tips.setText("");
		}
	}

}
