/*
 * Runs a goods search screen where the user types a query or taps a hot search word, and the
 * presenter is asked to search. getSearchWord, getShopId and getPlaceOrderType supply the query
 * and shop context through the view interface, and results come back through onSearchResult and
 * onSearchMoreResult. The first page replaces the adapter's data and decides whether the hot-word
 * panel, the goods list or the empty layout is shown. Later pages are appended and the load-more
 * state is reset. Adding to cart passes a login check and, for goods that need a tag choice, a
 * dialog that tags a copy; a cart-count event later hides the loading indicator.
 */
package com.peldadex.shell.ui.home.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.eventbus.EventRefrushGoodsCartCount;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.adapter.HomeGoodsAdapter;
import com.peldadex.shell.ui.home.iview.IGoodsSearchView;
import com.peldadex.shell.ui.home.presenter.GoodsSearchPresenter;
import com.peldadex.shell.ui.home.view.HotSearchLayout;
import com.peldadex.shell.ui.home.view.SelectGoodsTagDialog;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.widget.ClearEditText;
import com.peldadex.shell.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * The activity is its own search view, load-more listener and item click listener, and it
 * registers itself for each of these in setListener.
 */
public class GoodsSearchActivity extends BasePagerActivity<GoodsSearchPresenter> implements IGoodsSearchView,
        OnLoadMoreListener, HomeGoodsAdapter.OnItemClickListener {

    private ImageView iv_back;          //返回
    private ClearEditText et_search;    //搜索输入框
    private TextView tv_search;         //搜索按钮
    /**
     * Used only for paging: pull-to-refresh is turned off in initView, and load more is enabled
     * per result from hasNext.
     */
    private SmartRefreshLayout srl;
    private RecyclerView rv_goods;
    /**
     * Holds the goods list and is shown or hidden opposite the hot search panel.
     */
    private FrameLayout fl_list;
    private HotSearchLayout layout_hot_search;  //热门搜索列表
    private HomeGoodsAdapter mAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The layout has its own back button and search bar, so the base toolbar is hidden.
        mToolBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) mFinder.find(R.id.iv_back);
        et_search = (ClearEditText) mFinder.find(R.id.et_search);
        tv_search = (TextView) mFinder.find(R.id.tv_search);
        srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
        rv_goods = (RecyclerView) mFinder.find(R.id.rv_goods);
        layout_hot_search = (HotSearchLayout) mFinder.find(R.id.layout_hot_search);
        fl_list = (FrameLayout) mFinder.find(R.id.fl_list);
        // The adapter is created here but attached to rv_goods only in setListener.
        mAdapter =new HomeGoodsAdapter();

        srl.setEnableRefresh(false);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv_goods, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  延时弹出键盘
        final Handler h = new Handler(Looper.myLooper());
        // The keyboard is requested 300 ms after resume instead of at once; onPause hides it
        // again.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showSoftInput(getCpxActivity());
            }
        }, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidUtils.hideSoftInput(et_search);
    }

    @Override
    protected void buildEmptyLayout() {
        // The empty view wraps the refresh layout, sits at the top centre and starts 50 dp down,
        // and is shown only for a non-empty query with no hits.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("没有搜索到商品");
        mEmptyLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mEmptyLayout.setTopMargin(AndroidUtils.dip2px(this, 50));
    }

    @Override
    protected void setListener() {
        rv_goods.setAdapter(mAdapter);
        iv_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        srl.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);

        layout_hot_search.setOnItemClickListener(new HotSearchLayout.OnItemClickListener() {
            @Override
            public void onClick(String searchWord) {
                et_search.setText(searchWord);
                //  一定要设置光标
                et_search.setSelection(searchWord.length());
                mPresenter.search();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchWord = s.toString();
                // 输入框清空时重新搜索
                if (TextUtils.isEmpty(searchWord)) {
                    mPresenter.search();
                }
            }
        });
    }

    @Override
    public boolean isHideImeTouchOutsideEditText() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                mPresenter.search();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void process() {
        // mPresenter is assigned only here, so every click or text path that calls it depends on
        // process having run first.
        mPresenter = new GoodsSearchPresenter(this);
        mPresenter.loadHotSearchWord();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getSearchWord() {
        // The query is trimmed, so a query of only spaces counts as empty in onSearchResult.
        return et_search.getText().toString().trim();
    }

    @Override
    public void onLoadHotSearchWord(List<String> hotWordList) {
        layout_hot_search.setHotSearchWord(hotWordList);

        // INVISIBLE rather than GONE keeps the panel's space in the layout when there are no hot
        // words.
        if (layout_hot_search.hasHotList()) {
            layout_hot_search.setVisibility(View.VISIBLE);
        } else {
            layout_hot_search.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSearchResult(List<BaseGoods> goodsList) {
        // The data is replaced even when the list is empty, so results from an earlier query do
        // not remain.
        mAdapter.setDatas(goodsList);
        //根据搜索字符串  获取对应列表
        String searchWord = getSearchWord();
        //搜索词和结果都为空时显示热门搜索  否则显示商品列表或者空布局
        if (TextUtils.isEmpty(searchWord) && CommonUtils.isEmpty(goodsList)) {
            if (layout_hot_search.hasHotList()) {
                layout_hot_search.setVisibility(View.VISIBLE);
            } else {
                layout_hot_search.setVisibility(View.INVISIBLE);
            }
            fl_list.setVisibility(View.INVISIBLE);
            mEmptyLayout.clear();
        } else {
            //隐藏热门搜索列表
            layout_hot_search.setVisibility(View.INVISIBLE);
            fl_list.setVisibility(View.VISIBLE);
            // 如果商品列表为空就显示空布局  否则显示商品列表
            if (CommonUtils.isEmpty(goodsList)) {
                mEmptyLayout.showEmpty();
            } else {
                mEmptyLayout.clear();
            }
        }
        // Paging is re-armed after every first-page search according to the presenter's hasNext.
        srl.setEnableLoadMore(mPresenter.hasNext());
    }

    @Override
    public void onSearchMoreResult(List<BaseGoods> goodsList) {
        // An empty or null page is not appended, but the load-more spinner is still finished
        // below.
        if (!CommonUtils.isEmpty(goodsList)) {
            mAdapter.addDatas(goodsList);
        }

        srl.finishLoadMore();
        srl.setEnableLoadMore(mPresenter.hasNext());
    }

    @Override
    public String getShopId() {
        Shop shop = GlobalShopManager.getInstance().getShop();
        // With no selected shop the id is an empty string, not null.
        return shop == null ? "" : shop.getId();
    }

    @Override
    public int getPlaceOrderType() {
        return GlobalShopManager.getInstance().getPlaceOrderType();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPresenter.searchMore();
    }

    @Override
    public void onClickItem(BaseGoods goods) {
        // The detail page opens with the same shop and order type as the search.
        GoodsDetailActivity.startPage(getCpxActivity(), getShopId(), goods.getId(),getPlaceOrderType());
    }
    @Override
    public void onClickAddToCart(BaseGoods goods, ImageView goodsIv) {
        //如果未登录  跳转到登陆页面
        if(AppUtils.checkNeedLogin(getCpxActivity())){
            return;
        }
        //如果有规格  加入购物传递规格参数
        if (goods.needSelectTag()) {
            new SelectGoodsTagDialog<BaseGoods>(getCpxActivity()).setGoodsTag(goods)
                    .setClickListener(new SelectGoodsTagDialog.ClickListener<BaseGoods>() {
                        @Override
                        public void onClickConfirm(Dialog dialog, BaseGoods data, List<GoodsTag> tagList) {
                            // The chosen tags go onto a copy, so the goods object held by the
                            // adapter keeps its own tag list.
                            BaseGoods copyGoods = data.copy();
                            copyGoods.setTagList(tagList);
                            addToCart(copyGoods);
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            addToCart(goods);
        }
    }

    private void addToCart(BaseGoods goods) {
        GoodsCart cart = GoodsCart.getInstance();
        //将商品添加到购物车
        cart.putGoods(goods, cart.getAddResult(goods));
        // The loading indicator stays up until a cart-count refresh event arrives.
        mPresenter.showLoading();
    }

    public void onEventMainThread(EventRefrushGoodsCartCount eventRefrushGoodsCartCount) {
        if (eventRefrushGoodsCartCount != null) {
            // Closes the loading indicator that addToCart opened.
            mPresenter.hideLoading();
        }
    }
}
