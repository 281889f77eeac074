/*
 * Drives the home screen: it fills an expandable category list and a goods list side by side,
 * shows the selected shop or delivery address in the header, and shows a banner, an empty view and
 * an error view, while HomePresenter does the loading and calls back through the IHomeView
 * methods. Picking a category scrolls the goods list to it, and scrolling the goods highlights the
 * category of the top item. The goodsMoveing flag keeps these two paths from driving each other.
 * initView must run before buildEmptyLayout and setViewListener, which use the views and adapters
 * it creates. process creates the presenter and starts the first load, and EventBus events for
 * address, logout and cart changes arrive between initView's register and onDestroy's unregister.
 */
package com.peldadex.shell.ui.home;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.meltelio.qrcodelib.activity.CaptureActivity;
import com.meltelio.qrcodelib.decoding.DecodeFormatManager;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.goods.BannerModel;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.GoodsCategory;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.eventbus.ChangeAddressShopEvent;
import com.peldadex.shell.external.eventbus.EventLogout;
import com.peldadex.shell.external.eventbus.EventRefrushGoodsCartCount;
import com.peldadex.shell.external.eventbus.RefrushAddressShopEvent;
import com.peldadex.shell.network.error.LocationError;
import com.peldadex.shell.network.response.MealCodeResponse;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.common.fragment.BaseHomeStatisticFragment;
import com.peldadex.shell.ui.home.activity.BannerActionActivity;
import com.peldadex.shell.ui.home.activity.GoodsDetailActivity;
import com.peldadex.shell.ui.home.activity.GoodsSearchActivity;
import com.peldadex.shell.ui.home.activity.SelectLocationActivity;
import com.peldadex.shell.ui.home.adapter.HomeCategoryAdapter;
import com.peldadex.shell.ui.home.adapter.HomeGoodsAdapter;
import com.peldadex.shell.ui.home.fragment.MealCodeFragmentDialog;
import com.peldadex.shell.ui.home.view.HomeNestedLayout;
import com.peldadex.shell.ui.home.view.SelectGoodsTagDialog;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.peldadex.shell.widget.adapter.RecyclerViewMovePositionHelper;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseHomeStatisticFragment<HomePresenter> implements IHomeView, View.OnClickListener, HomeGoodsAdapter.OnItemClickListener {

    private LinearLayout ll_content;//内容布局
    private LinearLayout ll_bottom;//底部内容布局
    private LinearLayout ll_select_shop;//选择商家
    private TextView tv_shop_name;//商家名称
    private TextView tv_distance;//商家距离
    private ImageView iv_search;//搜索按钮
    private ImageView iv_scan;//扫描按钮
    private LinearLayout ll_my_meal_code;//我的取餐码
    private TextView tv_over_business_time_tips;//营业时间已结束提示
    private HomeNestedLayout layout_nested;//嵌套布局
    private BGABanner banner;//广告位
    private RecyclerView rv_goods_category;//商品分类
    private RecyclerView rv_goods;//商品
    private EmptyLayout mErrorLayout;

    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;

    private HomeCategoryAdapter categoryAdapter;
    private GoodsCategoryGroupDataProvider dataProvider;
    private HomeGoodsAdapter goodsAdapter;
    private RecyclerViewMovePositionHelper movePositionHelper;
    /**
     * Category list read by needRefrushCategoryList; when it is null or empty, that method returns
     * false.
     */
    private List<GoodsCategory> categoryList;//商品分类列表

    /**
     * True for 200 ms after a category tap scrolls the goods list; while it is set, the scroll
     * listener does not re-highlight categories from the goods passing by.
     */
    private boolean goodsMoveing = false;//商品正在跳转

    /**
     * Creates a fragment with no arguments; all state comes from the presenter and
     * GlobalShopManager.
     */
    public static HomeFragment getInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView, so the default bus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the fragment is being shown and is user-visible; hiding it does
        // nothing.
        if (!hidden && getUserVisibleHint()) {
            refrush();
        }
    }

    /**
     * mPresenter is null until process runs. Categories reload only when a shop is selected
     * (getShopId is not empty), while business hours and meal codes reload whenever the presenter
     * exists.
     */
    private void refrush() {
        if (mPresenter != null) {
            if (!TextUtils.isEmpty(getShopId())) {
                mPresenter.loadCategoryFromServer();
            }
            if (mPresenter != null) {
                mPresenter.loadShopBusinessTime();
                mPresenter.loadShopMealCode();
            }
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the onEventMainThread handlers below
        // depend on this.
        EventBus.getDefault().register(this);

        ll_content = mFinder.find(R.id.ll_content);
        ll_bottom = mFinder.find(R.id.ll_bottom);
        ll_select_shop = mFinder.find(R.id.ll_select_shop);
        tv_shop_name = mFinder.find(R.id.tv_shop_name);
        tv_distance = mFinder.find(R.id.tv_distance);
        iv_search = mFinder.find(R.id.iv_search);
        iv_scan = mFinder.find(R.id.iv_scan);
        ll_my_meal_code = mFinder.find(R.id.ll_my_meal_code);
        tv_over_business_time_tips = mFinder.find(R.id.tv_over_business_time_tips);
        layout_nested = mFinder.find(R.id.layout_nested);
        banner = mFinder.find(R.id.banner);
        setBannerStyle();
        //商品分类
        rv_goods_category = mFinder.find(R.id.rv_goods_category);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv_goods_category, false);
        // Created with no saved state, and every group starts collapsed.
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        mRecyclerViewExpandableItemManager.setDefaultGroupsExpandedState(false);
        // This same provider instance is given to categoryAdapter and later queried by
        // onLoadSuccess and selectDefaultCategory for the default category and its group and child
        // positions.
        dataProvider = new GoodsCategoryGroupDataProvider(null);
        categoryAdapter = new HomeCategoryAdapter(mRecyclerViewExpandableItemManager, dataProvider);
        // The wrapped adapter is set on the RecyclerView before the manager is attached to it.
        rv_goods_category.setAdapter(mRecyclerViewExpandableItemManager.createWrappedAdapter(categoryAdapter));
        mRecyclerViewExpandableItemManager.attachRecyclerView(rv_goods_category);

        //商品
        rv_goods = mFinder.find(R.id.rv_goods);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv_goods, false);
        goodsAdapter = new HomeGoodsAdapter();
        rv_goods.setAdapter(goodsAdapter);
        // Wraps rv_goods so that moveGoodsAdapter can scroll it to a category's first goods
        // position.
        movePositionHelper = new RecyclerViewMovePositionHelper(rv_goods);
    }

    private void setBannerStyle() {
        banner.setAdapter(new BGABanner.Adapter<ImageView, BannerModel>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable BannerModel model, int position) {
                // The same placeholder image is shown while loading and on failure; centerCrop
                // fills the slide and dontAnimate skips the fade-in.
                Glide.with(getContext()).load(model.getImageUrl())
                        .placeholder(R.mipmap.image_place_holder_banner)
                        .error(R.mipmap.image_place_holder_banner)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, BannerModel>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable BannerModel model, int position) {
                DebugLog.d(model.getAction());
                String action = model.getAction();
                // Banners with a null or empty action are not clickable in effect; any other
                // action string is passed on unchanged.
                if (!TextUtils.isEmpty(action)) {
                    BannerActionActivity.launchActivity(getCpxActivity(), action);
                }
            }
        });
    }

    @Override
    protected void buildEmptyLayout() {
        // The empty view covers only the goods area (ll_bottom), 50 dp below its top; the error
        // view covers the whole content area.
        mEmptyLayout = new EmptyLayout(getContext(), ll_bottom);
        mEmptyLayout.setEmptyMessage("未获取到商品");
        mEmptyLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mEmptyLayout.setTopMargin(AndroidUtils.dip2px(getContext(), 50));

        mErrorLayout = new EmptyLayout(getContext(), ll_content);
        mErrorLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry depends on the recorded error: a LocationError shows loading and restarts
                // location, and any other error reloads all data.
                ApiError networkError = mErrorLayout.getNetworkError();
                if (networkError instanceof LocationError) {
                    mPresenter.showLoading();
                    mPresenter.startLocation();
                } else {
                    mPresenter.loadDataFromServer();
                }
            }
        });
    }

    /**
     * An empty state sits top-centred with a 50 dp margin, matching buildEmptyLayout; any other
     * state is fully centred.
     */
    private void setEmptyLayoutGravity(boolean isEmpty) {
        if (isEmpty) {
            mEmptyLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            mEmptyLayout.setTopMargin(AndroidUtils.dip2px(getContext(), 50));
        } else {
            mEmptyLayout.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void setViewListener() {
        ll_select_shop.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        ll_my_meal_code.setOnClickListener(this);
        categoryAdapter.setOnItemOpearteListener(new HomeCategoryAdapter.OnItemOpearteListener() {
            @Override
            public void onSelectCategory(String categoryId) {
                // Tapping a category scrolls the goods list to that category's first item.
                moveGoodsAdapter(categoryId);
            }
        });

        rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped during a tap-driven move. Otherwise, if the first visible goods row is
                // at position 12 and its goods has categoryId "c3", onScrollSelectCategory("c3")
                // highlights that category; positions for which the adapter returns no item are
                // ignored.
                if (!goodsMoveing) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    BaseGoods item = goodsAdapter.getItem(firstVisibleItemPosition);
                    if (item != null) {
                        String categoryId = item.getCategoryId();
                        categoryAdapter.onScrollSelectCategory(categoryId);
                    }
                }
            }
        });

        goodsAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void process() {
        // The presenter exists only from here on, which is why refrush checks for null.
        mPresenter = new HomePresenter(this);
        mPresenter.loadDataFromServer();
        // This is a static field, so the all-loaded footer text is set for every ClassicsFooter in
        // the process.
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "我是有底线的...";
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity, so callers can skip view
        // updates after detach.
        return isAdded();
    }

    @Override
    public String getShopId() {
        Shop shop = GlobalShopManager.getInstance().getShop();
        // An empty string stands for "no shop selected"; refrush then skips the category reload.
        return shop == null ? "" : shop.getId();
    }

    @Override
    public int getPlaceOrderType() {
        return GlobalShopManager.getInstance().getPlaceOrderType();
    }

    @Override
    public void onLoadSuccess(List<GoodsCategory> categoryList, List<BaseGoods> goodsList) {
        // Both adapters are filled before the default category is looked up, so the provider and
        // goods positions reflect the new data.
        categoryAdapter.setDatas(categoryList);
        goodsAdapter.setDatas(goodsList);
        // With no categories and no goods, the empty view is shown and the goods area is made
        // INVISIBLE, which keeps its layout space.
        if (CommonUtils.isEmpty(categoryList) && CommonUtils.isEmpty(goodsList)) {
            mEmptyLayout.showEmpty();
            ll_bottom.setVisibility(View.INVISIBLE);
        } else {
            // The provider's default is preferred, then the category of the first goods item, then
            // an empty id when the goods list has no first item.
            String categoryId = dataProvider.getDefaultSelectCategoryId();
            if (TextUtils.isEmpty(categoryId)) {
                BaseGoods item = goodsAdapter.getItem(0);
                if (item != null) {
                    categoryId = item.getCategoryId();
                } else {
                    categoryId = "";
                }
            }
            selectDefaultCategory(categoryId);
            ll_bottom.setVisibility(View.VISIBLE);
            mEmptyLayout.clear();
        }
        // Every successful load shows the content again and clears any earlier error view.
        ll_content.setVisibility(View.VISIBLE);
        mErrorLayout.clear();
    }

    private void selectDefaultCategory(String defaultCategoryId) {
        // A group position of -1 means the id is unknown, and nothing is selected. A child
        // position of -1 means the id names a group, which is clicked as a group. For example, an
        // id found at group 2, child 1 leads to onChildItemClick(2, 1).
        int groupPositionByCategoryId = dataProvider.getGroupPositionByCategoryId(defaultCategoryId);
        if (-1 != groupPositionByCategoryId) {
            int positionByCategoryId = dataProvider.getPositionByCategoryId(defaultCategoryId);
            if (-1 == positionByCategoryId) {
                categoryAdapter.onGroupItemClick(groupPositionByCategoryId);
            } else {
                categoryAdapter.onChildItemClick(groupPositionByCategoryId, positionByCategoryId);
            }
        }
    }

    @Override
    public void onLoadBanner(List<BannerModel> bannerList) {
        if (CommonUtils.isEmpty(bannerList)) {
            // GONE removes the banner's space when there are no slides; an empty tip list goes
            // with the data, so no slide text is shown.
            banner.setVisibility(View.GONE);
        } else {
            banner.setData(bannerList, new ArrayList<String>());
            banner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        // INVISIBLE keeps the content's size while the error view is shown; onLoadSuccess makes it
        // visible again.
        ll_content.setVisibility(View.INVISIBLE);
        mErrorLayout.showError(error);
    }

    @Override
    public void onSelectShop(Shop shop) {
        if (shop != null) {
            // The eat-in header is the marker "(堂食)" plus the shop name. The distance line is
            // hidden when the shop gives no distance and otherwise uses the formatted string
            // resource.
            tv_shop_name.setText("(堂食)" + shop.getName());
            tv_shop_name.setHint("");
            String distance = shop.getDistance();
            if (TextUtils.isEmpty(distance)) {
                tv_distance.setVisibility(View.GONE);
            } else {
                tv_distance.setVisibility(View.VISIBLE);
                tv_distance.setText(String.format(ResourceUtils.getString(R.string.home_shop_distance_tips), distance));
            }
            mPresenter.loadCategoryFromServer();
            // The closed-hours tip is shown when the shop is not in business.
            setShowOverBusinessTimeTips(!shop.inBusiness());
        }
    }

    @Override
    public void onSelectShipAddress(ShipAddress shipAddress) {
        if (shipAddress != null) {
            // The takeout header is the marker "(外卖)" plus the address location name. The
            // closed-hours tip follows the global shop and stays as it was when there is none.
            tv_shop_name.setText("(外卖)" + shipAddress.getLocationModel().getName());
            tv_shop_name.setHint("");
            mPresenter.loadCategoryFromServer();

            Shop shop = GlobalShopManager.getInstance().getShop();
            if (shop != null) {
                setShowOverBusinessTimeTips(!shop.inBusiness());
            }
        }
    }

    @Override
    public void onConfirmLocation(GDPoi poi) {
        if (poi != null) {
            String name = poi.getName();
            // A located point of interest is shown by its bare name, with no eat-in or takeout
            // marker.
            tv_shop_name.setText("" + name);
            tv_shop_name.setHint("");
            mPresenter.loadCategoryFromServer();
        }
    }

    @Override
    public void setShowOverBusinessTimeTips(boolean show) {
        if (show) {
            tv_over_business_time_tips.setVisibility(View.VISIBLE);
        } else {
            tv_over_business_time_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowMyMealCode(boolean show) {
        if (show) {
            ll_my_meal_code.setVisibility(View.VISIBLE);
        } else {
            ll_my_meal_code.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this switch then routes by view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_select_shop:
                AppUtils.startActivity(getCpxActivity(), SelectLocationActivity.class);
                break;
            case R.id.iv_search:
                AppUtils.startActivity(getCpxActivity(), GoodsSearchActivity.class);
                break;
            case R.id.iv_scan:
                // Scanning and meal codes go ahead only when checkNeedLogin returns false. The
                // scanner is limited to QR formats and is given the shown result action string.
                if (!AppUtils.checkNeedLogin(getCpxActivity())) {
                    CaptureActivity.startPage(getCpxActivity(), DecodeFormatManager.QR_CODE_FORMATS, "com.peldadex.shell.ScanResult", null);
                }
                break;
            case R.id.ll_my_meal_code:
                if (!AppUtils.checkNeedLogin(getCpxActivity())) {
                    List<MealCodeResponse> mealCodeList = mPresenter.getMealCodeList();
                    // The dialog opens only when the presenter holds a non-empty meal-code list,
                    // as loaded by loadShopMealCode.
                    if (!CommonUtils.isEmpty(mealCodeList)) {
                        MealCodeFragmentDialog.getInstance(mealCodeList).show(getFragmentManager(), "mealcode");
                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so views can be touched directly. Eat-in routes to
     * onSelectShop; takeout with no address reloads everything, and otherwise routes to
     * onSelectShipAddress. Either way the address tips dialog is hidden and the cart is re-synced
     * from the server.
     */
    public void onEventMainThread(ChangeAddressShopEvent event) {
        if (event != null) {
            if (event.getPlaceOrderType() == BusinessConstants.PlaceOrderType.EAT_IN) {
                Shop shop = event.getShop();
                onSelectShop(shop);
            } else {
                ShipAddress shipAddress = event.getShipAddress();
                if (shipAddress == null) {
                    mPresenter.loadDataFromServer();
                } else {
                    onSelectShipAddress(shipAddress);
                }
            }
            if (mPresenter != null) {
                mPresenter.hideSettingAddressTipsDialog();
            }
            GoodsCart.getInstance().syncCartFromServer();
        }
    }

    /**
     * Updates only the header text, with no takeout marker, and does not reload any data.
     */
    public void onEventMainThread(RefrushAddressShopEvent event) {
        if (event != null) {
            ShipAddress shipAddress = GlobalShopManager.getInstance().getShipAddress();
            if (shipAddress != null) {
                tv_shop_name.setText("" + shipAddress.getLocationModel().getName());
                tv_shop_name.setHint("");
            }
        }
    }

    /**
     * After logout the whole home screen is reloaded.
     */
    public void onEventMainThread(EventLogout event) {
        if (event != null) {
            mPresenter.loadDataFromServer();
        }
    }

    /**
     * Returns true as soon as any category is outside its usable time; a null or empty list
     * returns false.
     */
    private boolean needRefrushCategoryList() {
        if (!CommonUtils.isEmpty(categoryList)) {
            for (GoodsCategory category : categoryList) {
                if (!category.isUsableTime()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClickItem(BaseGoods goods) {
        // Opens the goods detail with the current shop id and order type, which may be an empty
        // shop id when none is selected.
        GoodsDetailActivity.startPage(getCpxActivity(), getShopId(), goods.getId(), getPlaceOrderType());
    }

    @Override
    public void onClickAddToCart(final BaseGoods goods, final ImageView imageView) {
        // Goods that need tags open the tag dialog first; other goods go straight to the cart.
        if (!AppUtils.checkNeedLogin(mActivity)) {
            if (goods.needSelectTag()) {
                new SelectGoodsTagDialog<BaseGoods>(getContext())
                        .setGoodsTag(goods)
                        .setClickListener(new SelectGoodsTagDialog.ClickListener<BaseGoods>() {
                            @Override
                            public void onClickConfirm(Dialog dialog, BaseGoods goods, List<GoodsTag> tagList) {
                                // Only the copy gets the chosen tags, so the item shown in the
                                // list keeps its own tag list.
                                BaseGoods copy = goods.copy();
                                copy.setTagList(tagList);
                                addToCart(copy, imageView);
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                addToCart(goods, imageView);
            }
        }
    }

    private void addToCart(BaseGoods goods, ImageView imageView) {
        GoodsCart cart = GoodsCart.getInstance();
        // The goods are stored together with the add result the cart computes for them.
        cart.putGoods(goods, cart.getAddResult(goods));
        // The loading shown here is hidden when EventRefrushGoodsCartCount arrives.
        mPresenter.showLoading();
        // Plays the add-to-cart animation starting from the tapped image; notifyDataSetChanged
        // then redraws every row so counts update.
        GoodsAddAnimationUtil.addCart(getContext(), imageView);
        goodsAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRefrushGoodsCartCount event) {
        if (event != null) {
            // Ends the loading started by addToCart once the cart count refresh is announced.
            mPresenter.hideLoading();
        }
    }

    private void moveGoodsAdapter(String categoryId) {
        int viewPosition = goodsAdapter.getCategoryPosition(categoryId);
        // -1 means the category has no goods in the list, and nothing moves.
        if (viewPosition != -1) {
            movePositionHelper.moveToPosition(viewPosition);
            goodsMoveing = true;
            // Clears the flag on the main thread 200 ms after the move, so scroll-driven category
            // highlighting resumes once the jump has settled.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsMoveing = false;
                }
            }, 200);
        }
    }

}
