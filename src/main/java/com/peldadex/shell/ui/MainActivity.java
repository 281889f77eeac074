/*
 * Hosts four main screens (home, orders, cart and personal) as fragments stacked in one container
 * and shows one at a time as the bottom RadioGroup changes. On a fresh start the fragments are
 * created and added once; after a restore they are found again by their class-name tags. They are
 * kept in a list whose order matches the TAB_ constants, so a tab index picks its fragment.
 * Choosing orders, cart or personal while a login is needed snaps the selection back and remembers
 * the tab until an EventLoginSuccess replays it. Event handlers switch tabs, refresh the cart
 * badge and react to logout.
 */
package com.peldadex.shell.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.shell.R;
import com.peldadex.shell.external.eventbus.EventCheckedTab;
import com.peldadex.shell.external.eventbus.EventLoginSuccess;
import com.peldadex.shell.external.eventbus.EventLogout;
import com.peldadex.shell.external.eventbus.EventRefrushGoodsCartCount;
import com.peldadex.shell.external.ument.UmengAgent;
import com.peldadex.shell.ui.base.BaseActivity;
import com.peldadex.shell.ui.base.BaseFragment;
import com.peldadex.shell.ui.base.BaseView;
import com.peldadex.shell.ui.cart.CartFragment;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.GoodsAddAnimationUtil;
import com.peldadex.shell.ui.home.HomeFragment;
import com.peldadex.shell.ui.order.fragment.OrderFragment;
import com.peldadex.shell.ui.personal.PersonalFragment;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity<MainPresenter> implements
        BaseView, RadioGroup.OnCheckedChangeListener {

    /**
     * fragment显示类别
     */
    public static final String OUT_STATE_KEY_TAB_POS = "tab_pos";
    private FrameLayout fl_container;
    private RadioGroup rg_tabs;
    private RadioButton rb_home;
    private RadioButton rb_order;
    private RadioButton rb_cart;
    private RadioButton rb_personal;
    private TextView tv_home_badge;
    private TextView tv_cart_badge;
    private TextView tv_person_badge;
    private long lastTime = 0;
    /**
     * Index of the visible tab, one of TAB_HOME to TAB_PERSON. It is saved under
     * OUT_STATE_KEY_TAB_POS and read back in savedInstanceState.
     */
    public int currentTab = 0;

    /**
     * These values are also positions in fragments and the tab types carried by EventCheckedTab;
     * TABS_COUNT is the number of tabs.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_ORDER = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_PERSON = 3;
    public static final int TABS_COUNT = 4;


    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private CartFragment cartFragment;
    private PersonalFragment personalFragment;
    /**
     * Deferred tab switch, set when a tab is refused because a login is needed. Only the latest
     * one is kept, and it runs once after EventLoginSuccess.
     */
    private Runnable loginSuccessRunnable;
    /**
     * The order home, order, cart, personal must match the TAB_ constants, because
     * showOrHideFragment indexes this list by currentTab.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Must run before showOrHideFragment below because it fills fragments and restores
        // currentTab; without it the list is empty and nothing is shown.
        savedInstanceState();
        fl_container = (FrameLayout) mFinder.find(R.id.fl_container);
        rg_tabs = (RadioGroup) mFinder.find(R.id.rg_tabs);
        rb_home = (RadioButton) mFinder.find(R.id.rb_home);
        rb_order = (RadioButton) mFinder.find(R.id.rb_order);
        rb_cart = (RadioButton) mFinder.find(R.id.rb_cart);
        rb_personal = (RadioButton) mFinder.find(R.id.rb_personal);
        tv_home_badge = (TextView) mFinder.find(R.id.tv_home_badge);
        tv_cart_badge = (TextView) mFinder.find(R.id.tv_cart_badge);
        tv_person_badge = (TextView) mFinder.find(R.id.tv_person_badge);
        showOrHideFragment(currentTab);
        initBadgeLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(OUT_STATE_KEY_TAB_POS, currentTab);
    }

    private void savedInstanceState() {
        // The list is cleared rather than appended to, so calling this again still leaves exactly
        // four entries.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        Bundle savedInstanceState = getSavedInstanceState();
        // On a fresh start all four fragments are created and added to the container at once. Each
        // is tagged with its class name so a later restore can find it, and which one is visible
        // is settled afterwards by showOrHideFragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            homeFragment = HomeFragment.getInstance();
            orderFragment = OrderFragment.getInstance();
            cartFragment = CartFragment.getInstance();
            personalFragment = PersonalFragment.getInstance();

            transaction.add(R.id.fl_container, homeFragment, HomeFragment.class.getName());
            transaction.add(R.id.fl_container, orderFragment, OrderFragment.class.getName());
            transaction.add(R.id.fl_container, cartFragment, CartFragment.class.getName());
            transaction.add(R.id.fl_container, personalFragment, PersonalFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } else {
            // After a restore the fragment manager has already re-created the fragments, so they
            // are looked up by tag; adding them again would stack duplicates. A missing tab
            // position reads as 0, the home tab.
            currentTab = savedInstanceState.getInt(OUT_STATE_KEY_TAB_POS);
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getName());
            cartFragment = (CartFragment) getSupportFragmentManager().findFragmentByTag(CartFragment.class.getName());
            personalFragment = (PersonalFragment) getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName());
        }
        fragments.add(homeFragment);
        fragments.add(orderFragment);
        fragments.add(cartFragment);
        fragments.add(personalFragment);
    }

    /**
     * Treats the bar as four equal items across the screen width and places each badge 5 px to the
     * right of its item's center and 5 px from the top. With a 1080 px screen each item is 270
     * wide, which gives x = 140 for home, 680 for cart and 950 for personal. The order tab has no
     * badge.
     */
    public void initBadgeLocation() {
        int offsetX = 5;
        int offsetY = 5;
        int screenWidth = AndroidUtils.getScreenWidth();
        int itemWidth = screenWidth / 4;
        float cartX = itemWidth * 2 + itemWidth / 2;
        float personX = itemWidth * 3 + itemWidth / 2;
        float homeX = itemWidth / 2;

        tv_home_badge.setX(homeX + offsetX);
        tv_home_badge.setY(offsetY);
        tv_cart_badge.setX(cartX + offsetX);
        tv_cart_badge.setY(offsetY);
        tv_person_badge.setX(personX + offsetX);
        tv_person_badge.setY(offsetY);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected boolean addBottomBar() {
        // Inflated against mBottomView so the bar keeps its layout params (full width)
        View bottomView = getLayoutInflater().inflate(R.layout.layout_main_bottom_bar, mBottomView, false);
        mBottomView.addView(bottomView);
        return true;
    }

    @Override
    protected void setListener() {
        rg_tabs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void process() {
        isQuitAnimation = false;
        // mPresenter is assigned only here, and onResume and the event handlers below dereference
        // it.
        mPresenter = new MainPresenter(this);
        mPresenter.registerPush();
        mPresenter.checkUpdate();
        // Gives the add-to-cart animation this container and the cart badge as its target;
        // onDestroy undoes this by passing nulls.
        GoodsAddAnimationUtil.setRootTargetView(fl_container, tv_cart_badge);
        mPresenter.getCouponInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d("onResume");
        // Hands the current intent to the presenter on every resume, including the intents built
        // by OrderNotify and SystemNotify that open this activity. The same intent is passed again
        // on each later resume until a new one replaces it.
        mPresenter.dispatchAction(getIntent());
        UmengAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in the following onResume return this new intent instead of
        // the one that first started the activity.
        setIntent(intent);
        DebugLog.d("onNewIntent");
    }

    /**
     * 清除静态的数据
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GlobalShopManager is cleared and the animation targets are dropped, so they no longer
        // refer to this activity's views once it is gone.
        GlobalShopManager.getInstance().clear();
        GoodsAddAnimationUtil.setRootTargetView(null, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                showOrHideFragment(TAB_HOME);
                break;
            case R.id.rb_order:
                // When AppUtils.checkNeedLogin reports that a login is needed, the previous tab is
                // re-checked and the request is parked in loginSuccessRunnable. The cart and
                // personal cases below follow the same pattern.
                if (AppUtils.checkNeedLogin(getCpxActivity())) {
                    // resetTabChecked calls rg_tabs.check, which fires this listener again for the
                    // previous tab, and that tab is simply shown again.
                    resetTabChecked();
                    loginSuccessRunnable = new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.checkTab(R.id.rb_order);
                        }
                    };
                } else {
                    showOrHideFragment(TAB_ORDER);
                }
                break;
            case R.id.rb_cart:
                if (AppUtils.checkNeedLogin(getCpxActivity())) {
                    resetTabChecked();
                    loginSuccessRunnable = new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.checkTab(R.id.rb_cart);
                        }
                    };
                } else {
                    showOrHideFragment(TAB_CART);
                }
                break;
            case R.id.rb_personal:
                if (AppUtils.checkNeedLogin(getCpxActivity())) {
                    resetTabChecked();
                    loginSuccessRunnable = new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.checkTab(R.id.rb_personal);
                        }
                    };
                } else {
                    showOrHideFragment(TAB_PERSON);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Re-checks the radio button that matches currentTab, which still holds the last tab actually
     * shown because a refused tab never reaches showOrHideFragment.
     */
    private void resetTabChecked() {
        switch (currentTab) {
            case TAB_HOME:
                rg_tabs.check(R.id.rb_home);
                break;
            case TAB_ORDER:
                rg_tabs.check(R.id.rb_order);
                break;
            case TAB_CART:
                rg_tabs.check(R.id.rb_cart);
                break;
            case TAB_PERSON:
                rg_tabs.check(R.id.rb_personal);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every visible fragment and shows the one at position in a single transaction.
     * currentTab is updated even when position is outside 0..3, and in that case all fragments
     * stay hidden. With an empty list nothing changes.
     */
    public void showOrHideFragment(int position) {
        if (!CommonUtils.isEmpty(fragments)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (BaseFragment f : fragments) {
                if (!f.isHidden()) {
                    transaction.hide(f);
                }
            }
            currentTab = position;
            if (currentTab >= 0 && currentTab < fragments.size()) {
                BaseFragment baseFragment = fragments.get(currentTab);
                if (baseFragment != null) {
                    transaction.show(baseFragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(EventRefrushGoodsCartCount event) {
        if (event != null) {
            // Each cart-count event also dismisses the presenter's loading indicator before the
            // badge is refreshed.
            mPresenter.hideLoading();
            setGoodsCartCount();
        }
    }

    /**
     * 更新商品数量
     */
    public void setGoodsCartCount() {
        String formatedCartGoodsCount = GoodsCart.getInstance().getFormatedCartGoodsCount();
        // An empty formatted count hides the badge; any other text returned by GoodsCart is shown
        // exactly as it is.
        if (TextUtils.isEmpty(formatedCartGoodsCount)) {
            tv_cart_badge.setVisibility(View.GONE);
        } else {
            tv_cart_badge.setVisibility(View.VISIBLE);
            tv_cart_badge.setText(formatedCartGoodsCount);
        }
    }

    public void onEventMainThread(EventLogout event) {
        if (event != null) {
            // Home needs no login, so this switches straight to the home fragment and then hides
            // the cart badge.
            checkTab(R.id.rb_home);
            tv_cart_badge.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(EventCheckedTab event) {
        if (event != null) {
            // Goes through checkTab, so order, cart and personal still pass the login check in
            // onCheckedChanged; unknown tab types are ignored.
            switch (event.getTabType()) {
                case TAB_HOME:
                    checkTab(R.id.rb_home);
                    break;
                case TAB_ORDER:
                    checkTab(R.id.rb_order);
                    break;
                case TAB_CART:
                    checkTab(R.id.rb_cart);
                    break;
                case TAB_PERSON:
                    checkTab(R.id.rb_personal);
                    break;
                default:
                    break;
            }
        }
    }

    private void checkTab(int id) {
        boolean alreadyChecked = rg_tabs.getCheckedRadioButtonId() == id;
        switch (id) {
            case R.id.rb_home:
                rb_home.setChecked(true);
                break;
            case R.id.rb_order:
                rb_order.setChecked(true);
                break;
            case R.id.rb_cart:
                rb_cart.setChecked(true);
                break;
            case R.id.rb_personal:
                rb_personal.setChecked(true);
                break;
            default:
                break;
        }
        // Calls the handler directly only when the button was already checked and no change
        // event fires, so the tab's fragment switch and login check still run once.
        if (alreadyChecked) {
            onCheckedChanged(rg_tabs, id);
        }
    }

    @Override
    protected boolean canFinishWithEvent() {
        return false;
    }

    public void onEventMainThread(EventLoginSuccess event) {
        if (event != null) {
            if (loginSuccessRunnable != null) {
                // The runnable is posted to the main looper, so the tab switch runs on a later
                // pass instead of inside this handler. Clearing the field makes the replay happen
                // only once.
                new Handler(getMainLooper()).post(loginSuccessRunnable);
                loginSuccessRunnable = null;
            }
            boolean registed = event.isRegisted();
            // When the login is not a fresh registration, the presenter's loadedCoupon flag is
            // reset before coupon info is requested again with the event's registration flag.
            if (!registed) {
                mPresenter.loadedCoupon = false;
            }
            mPresenter.getCouponInfo(event.isRegisted());
        }
    }

}
