/*
 * Shows the detail page for one goods item and lets the user add it to the shared cart. The
 * launching intent carries the shop id, goods id and order type, and the presenter reads them back
 * through the getters here. process() creates the presenter and starts the load. The presenter
 * then calls onLoadGoodsInfo, which fills the banner, info view, detail image list, address view
 * and add-to-cart button, or calls onLoadError, which swaps the content for the error layout.
 * Adding to the cart writes to the GoodsCart singleton, shows loading until a cart-count event
 * arrives, and flies an image along a curve onto the cart icon.
 */
package com.peldadex.shell.ui.home.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.DetailGoods;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.external.eventbus.EventLoginSuccess;
import com.peldadex.shell.external.eventbus.EventRefrushGoodsCartCount;
import com.peldadex.shell.network.error.ParseError;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.home.adapter.GoodsDetailImageAdapter;
import com.peldadex.shell.ui.home.iview.IGoodsDetailView;
import com.peldadex.shell.ui.home.presenter.GoodsDetailPresenter;
import com.peldadex.shell.ui.home.view.GoodsDetailAdressInfoView;
import com.peldadex.shell.ui.home.view.GoodsDetailGoodsInfoView;
import com.peldadex.shell.ui.home.view.SelectGoodsTagDialog;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.SSPictureUtil;
import com.peldadex.shell.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BasePagerActivity<GoodsDetailPresenter> implements IGoodsDetailView {

	/**
	 * Set on each flying image so that onAnimationEnd can find a tagged image that is still inside
	 * fl_content and remove it.
	 */
	private static final String ADD_TAG = "addTag";
	/**
	 * Shared buffer that every animation frame reuses to receive the x and y position from
	 * PathMeasure.getPosTan.
	 */
	private static float[] mCurrentPosition = new float[2];

	/**
	 * The three extras written here are the ones getShopId, getGoodsId and getPlaceOrderType read
	 * back. A placeOrderType of 1 shows the address view; other values hide it.
	 */
	public static void startPage(Activity activity, String shopId, String goodsId, int placeOrderType) {
		Intent intent = new Intent(activity, GoodsDetailActivity.class);
		intent.putExtra("shop_id", shopId);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("place_order_type", placeOrderType);
		AppUtils.startActivity(activity, intent);
	}

	private FrameLayout fl_content;
	private LinearLayout ll_content;
	private LinearLayout ll_goods_detail_lable;
	private NestedScrollView sl_content;

	private GoodsDetailGoodsInfoView goods_info;
	private GoodsDetailAdressInfoView address_view;

	private TextView tv_goods_detail;
	private RecyclerView rv_pictures;
	private GoodsDetailImageAdapter imageAdapter;

	private LinearLayout layout_bottom;
	private FrameLayout fl_add_to_cart;
	private TextView tv_add_to_cart;

	private RelativeLayout rl_cart;
	private ImageView iv_cart;
	private TextView tv_cart_count;

	/** 底部动画的开始位置 */
	private ImageView iv_start;

	/** banner */
	private BGABanner banner;
	/**
	 * Positions understood by scrollToTabPosition: 0 scrolls to the top and 1 scrolls to the
	 * detail title.
	 */
	private final int POSITION_GOODS = 0;
	private final int POSITION_DETAIL = 1;
	private List<String> imageList = new ArrayList<>();

	private ImageView iv_title_back;
	private ImageView iv_return_top;

	/**
	 * scrollToTabPosition scrolls only while this flag is false.
	 */
	private boolean isScrolling = false;

	@Override
	protected void initToolBar() {
		super.initToolBar();
		// The page uses its own back button (iv_title_back), so the base toolbar is hidden.
		mToolBar.setVisibility(View.GONE);
	}

	@Override
	protected boolean hasBottomSheet() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_goods_detail;
	}

	@Override
	protected boolean needDivider() {
		return false;
	}

	@Override
	protected void initView() {
		fl_content = mFinder.find(R.id.fl_content);
		ll_content = mFinder.find(R.id.ll_content);
		ll_goods_detail_lable = mFinder.find(R.id.ll_goods_detail_lable);
		sl_content = mFinder.find(R.id.sl_content);

		goods_info = mFinder.find(R.id.goods_info);
		address_view = mFinder.find(R.id.address_view);
		tv_goods_detail = mFinder.find(R.id.tv_goods_detail);
		rv_pictures = mFinder.find(R.id.rv_pictures);
		iv_title_back = mFinder.find(R.id.iv_title_back);
		iv_return_top = mFinder.find(R.id.iv_return_top);

		// Nested scrolling is off so the image list lays out at full height inside sl_content, and
		// the outer NestedScrollView does all the scrolling.
		ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv_pictures, false);
		rv_pictures.setNestedScrollingEnabled(false);
		imageAdapter = new GoodsDetailImageAdapter(rv_pictures);
		rv_pictures.setAdapter(imageAdapter);
		iv_start = mFinder.find(R.id.iv_start);
		iv_cart = mFinder.find(R.id.iv_cart);
		layout_bottom = mFinder.find(R.id.layout_bottom);

		banner = mFinder.find(R.id.banner);
		setBannerStyle();

		fl_add_to_cart = mFinder.find(R.id.fl_add_to_cart);

		tv_cart_count = mFinder.find(R.id.tv_cart_count);
		tv_add_to_cart = mFinder.find(R.id.tv_add_to_cart);
		rl_cart = mFinder.find(R.id.rl_cart);

		// The animation is loaded once here and played on rl_cart each time a flying image lands.
		cartAnimation = AnimationUtils.loadAnimation(this, R.anim.goods_detail_cart_anim);
		setTabLayoutStyle();
	}

	private void setTabLayoutStyle() {
	}

	private Animation cartAnimation;

	/**
	 * 设置轮播图的样式
	 */
	private void setBannerStyle() {
		TextView indicaterText = (TextView) banner.findViewById(R.id.banner_indicatorId);
		indicaterText.setGravity(Gravity.CENTER);
		// A tap on a banner page opens the picture viewer over the whole imageList, starting at
		// the tapped position.
		banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
			@Override
			public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
				startActivity(SSPictureUtil.displayPicture(imageList, position, getCpxActivity()));
			}
		});

		banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
			@Override
			public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
				// Loading and failed images both show the same large placeholder, cropped to fill
				// the page.
				Glide.with(getCpxActivity()).load(model)
						.placeholder(R.mipmap.image_place_holder_big)
						.error(R.mipmap.image_place_holder_big)
						.centerCrop()
						.dontAnimate()
						.into(itemView);
			}
		});

	}

	@Override
	protected void setListener() {
		fl_add_to_cart.setOnClickListener(this);
		rl_cart.setOnClickListener(this);

		address_view.setOnClickListener(this);
		iv_return_top.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);

		sl_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				isScrolling = true;
				isScrolling = false;

				// The return-to-top button appears only after the user scrolls past one viewport
				// height. With a view 1200 px tall, scrollY 1300 shows it and 1100 hides it.
				if (scrollY > sl_content.getHeight()) {
					iv_return_top.setVisibility(View.VISIBLE);
				} else {
					iv_return_top.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; the cases below handle only this page's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.address_view:
			mPresenter.selectShipAddress();
			break;
		case R.id.iv_return_top:
			scrollToTabPosition(0);
			break;
		case R.id.iv_title_back:
			onBackPressed();
			break;
		case R.id.rl_cart:
			// The cart opens only when AppUtils.checkNeedLogin returns false.
			if (!AppUtils.checkNeedLogin(getCpxActivity())) {
				AppUtils.startActivity(getCpxActivity(), GoodsCartActivity.class);
			}
			break;
		case R.id.fl_add_to_cart:
			if (!AppUtils.checkNeedLogin(getCpxActivity())) {
				// goods is the DetailGoods stored by onLoadGoodsInfo. Goods that need tags go
				// through the dialog first, and the cart animation runs only after the user
				// confirms there.
				if (goods.needSelectTag()) {
					new SelectGoodsTagDialog<BaseGoods>(getCpxActivity()).setGoodsTag(goods)
							.setClickListener(new SelectGoodsTagDialog.ClickListener<BaseGoods>() {

								@Override
								public void onClickConfirm(Dialog dialog, final BaseGoods goods, List<GoodsTag> tagList) {
									// The chosen tags are set on the object returned by copy(),
									// and that object, not the dialog's goods, goes into the cart.
									BaseGoods goodss = goods.copy();
									goodss.setTagList(tagList);
									addToCart(goodss);
									dialog.dismiss();
									addCartAnimation();
								}

							})
							.show();
				} else {
					addToCart(goods);
					addCartAnimation();
				}
			}
			break;
		default:
			break;
		}

	}

	private void addToCart(BaseGoods goods) {
		GoodsCart cart = GoodsCart.getInstance();
		// The entry is stored with whatever getAddResult reports for this goods. The loading
		// started next is ended by the EventRefrushGoodsCartCount handler.
		cart.putGoods(goods, cart.getAddResult(goods));
		mPresenter.showLoading();
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		// The error layout wraps ll_content, and its retry button repeats the same loadGoodsInfo
		// call that process() makes.
		mEmptyLayout = new EmptyLayout(this, ll_content);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPresenter.loadGoodsInfo();
			}
		});
	}

	@Override
	protected void process() {
		// The presenter is created here, so mPresenter is usable only from this point on.
		mPresenter = new GoodsDetailPresenter(this);
		mPresenter.loadGoodsInfo();
	}

	private DetailGoods goods;

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public String getShopId() {
		return getIntent().getStringExtra("shop_id");
	}

	@Override
	public String getGoodsId() {
		return getIntent().getStringExtra("goods_id");
	}

	@Override
	public int getPlaceOrderType() {
		// When the extra is missing the value is 2, which initAddressView treats as "hide the
		// address view".
		return getIntent().getIntExtra("place_order_type", 2);
	}

	@Override
	public void onLoadGoodsInfo(DetailGoods goods) {
		// A null result takes the same path as a server error, reported as a ParseError.
		if (goods != null) {
			this.goods = goods;

			imageList.clear();
			// The goods' own image list replaces the field. When it has no images, one empty entry
			// is added so the banner still gets one page.
			imageList = goods.getImageList();
			if (CommonUtils.isEmpty(imageList)) {
				imageList.add("");
			}

			banner.setData(imageList, new ArrayList<String>());

			goods_info.setGoodsInfo(goods);
			imageAdapter.setDatas(goods.getDetailImageList());

			// The "goods detail" label is shown only when there are detail images beneath it.
			if (CommonUtils.isEmpty(goods.getDetailImageList())) {
				ll_goods_detail_lable.setVisibility(View.GONE);
			} else {
				ll_goods_detail_lable.setVisibility(View.VISIBLE);
			}

			initAddressView(goods.getAddressList());

			// Disabled goods get the disabled color, and their button's listener is cleared, so
			// taps on it do nothing.
			if (goods.isEnable()) {
				tv_add_to_cart.setBackgroundColor(ResourceUtils.getColor(R.color.primaryColor));
				fl_add_to_cart.setOnClickListener(this);
			} else {
				tv_add_to_cart.setBackgroundColor(ResourceUtils.getColor(R.color.button_disable));
				fl_add_to_cart.setOnClickListener(null);
			}

			setGoodsCartCount();
			// This success path undoes what onLoadError did: it clears the error layout and shows
			// the content and the bottom bar again.
			mEmptyLayout.clear();
			sl_content.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);

		} else {
			onLoadError(new ParseError());
		}
	}

	private void initAddressView(List<ShipAddress> addressList) {
		// 1 shows the address view filled with the goods' addresses; 2 and every other value hide
		// it.
		if (2 == getPlaceOrderType()) {
			address_view.setVisibility(View.GONE);
		} else if (1 == getPlaceOrderType()) {
			address_view.setVisibility(View.VISIBLE);
			address_view.initAddress(addressList);
		} else {
			address_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadError(ApiError error) {
		mEmptyLayout.showError(error);
		// INVISIBLE keeps the views' layout space while the error layout is shown.
		sl_content.setVisibility(View.INVISIBLE);
		layout_bottom.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSelectShipAddress(ShipAddress address) {
		address_view.setAddressInfo(address);
	}

	//// eventbus
	public void onEventMainThread(EventRefrushGoodsCartCount event) {
		// This event arrives after the cart changes. It ends the loading started in addToCart and
		// redraws the badge.
		if (event != null) {
			mPresenter.hideLoading();
			setGoodsCartCount();
		}
	}

	public void onEventMainThread(EventLoginSuccess event) {
		if (event != null) {
			// A login anywhere in the app triggers a full reload of this page's goods info.
			mPresenter.loadGoodsInfo();
		}
	}
	/// eventbus 结束

	public void setGoodsCartCount() {
		String cartGoodsCount = GoodsCart.getInstance().getFormatedCartGoodsCount();
		// An empty formatted count hides the badge instead of showing an empty bubble.
		if (TextUtils.isEmpty(cartGoodsCount)) {
			tv_cart_count.setVisibility(View.GONE);
		} else {
			tv_cart_count.setVisibility(View.VISIBLE);
			tv_cart_count.setText(cartGoodsCount);
		}
	}

	private void scrollToTabPosition(int position) {
		if (!isScrolling) {
			if (position == POSITION_GOODS) {
				sl_content.scrollTo(0, 0);
			} else if (POSITION_DETAIL == position) {
				// The detail position scrolls so that tv_goods_detail's top offset reaches the top
				// of the scroll view.
				sl_content.scrollTo(0, tv_goods_detail.getTop());
			}
		}
	}

	private void addCartAnimation() {
		// A fresh ImageView showing iv_start's drawable is added to fl_content at its origin, so
		// its translation equals its position within fl_content.
		final ImageView goods = new ImageView(getAppContext());
		goods.setImageDrawable(iv_start.getDrawable());
		goods.setTag(ADD_TAG);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		fl_content.addView(goods, params);
		int[] parentLocation = new int[2];
		fl_content.getLocationInWindow(parentLocation);

		int startLoc[] = new int[2];
		iv_start.getLocationInWindow(startLoc);

		int endLoc[] = new int[2];
		iv_cart.getLocationInWindow(endLoc);

		// Window coordinates are made relative to fl_content. For example, a start at (100, 1800)
		// with fl_content at (0, 200) gives startX 100 and startY 1600.
		float startX = startLoc[0] - parentLocation[0];
		float startY = startLoc[1] - parentLocation[1];

		float toX = endLoc[0] - parentLocation[0];
		float toY = endLoc[1] - parentLocation[1];

		Path path = new Path();
		path.moveTo(startX, startY);
		// The control point sits at half of startX and 400 px above the start, which bends the
		// path into an upward arc. From (100, 1600) the control point is (50, 1200).
		path.quadTo(startX / 2, startY - 400, toX, toY);

		final PathMeasure mPathMeasure = new PathMeasure(path, false);
		// The animator runs over the path's length, from 0 to its full length, at a linear rate
		// for 500 ms. Each frame turns the distance into an x, y point that becomes the image's
		// translation.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
		valueAnimator.setDuration(500);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				mPathMeasure.getPosTan(value, mCurrentPosition, null);
				goods.setTranslationX(mCurrentPosition[0]);
				goods.setTranslationY(mCurrentPosition[1]);

			}
		});
		valueAnimator.start();

		// The listener is added right after start() but still receives the end callback, because
		// the animation finishes on later frames.
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// After removing its own image, the end handler also removes one more image still
				// tagged ADD_TAG, then bounces the cart icon.
				if (fl_content != null && goods != null)
					fl_content.removeView(goods);
				if (fl_content != null) {
					View rootview = fl_content.findViewWithTag(ADD_TAG);
					if (rootview != null) {
						fl_content.removeView(rootview);
					}
				}
				rl_cart.startAnimation(cartAnimation);

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancelled flight removes only its own image and does not play the cart
				// animation.
				if (fl_content != null && goods != null)
					fl_content.removeView(goods);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

	}
}
