/*
 * Opens the cart page for a chosen shop. launchActivity first records the choice globally: for
 * type 2 as the eat-in shop, and for any other type by attaching the shop to the address and
 * recording it as the takeout address. It then posts a ChangeAddressShopEvent and starts the
 * activity with the cart ids of the given order goods. process adds a GoodsCartFragment built from
 * those ids, and a PreOrderEvent closes the page.
 */
package com.peldadex.shell.ui.home.activity;

import android.app.Activity;
import android.content.Intent;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.external.eventbus.ChangeAddressShopEvent;
import com.peldadex.shell.external.eventbus.PreOrderEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.fragment.GoodsCartFragment;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsCartActivity extends BasePagerActivity
{


    public static final void launchActivity(Activity activity, int placeOrderType, Shop shop, ShipAddress address, List<OrderGoods> orderGoodsList)
    {
        //2：堂食，其他：外卖
        if(placeOrderType == 2)
        {
            GlobalShopManager.getInstance().onSelectEatInShop(shop);
            EventBus.getDefault().post(new ChangeAddressShopEvent(shop));
        }
        else
        {
            // For every type other than 2 the address must be non-null; it is changed in place so
            // that it carries the selected shop.
            address.setShopModel(shop);
            GlobalShopManager.getInstance().onSelectTakeOutShipAddress(address);
            EventBus.getDefault().post(new ChangeAddressShopEvent(address));
        }
        Intent intent = new Intent(activity, GoodsCartActivity.class);

        // With a null or empty list the extra is never put, so getStringArrayListExtra in process
        // returns null.
        if(!CommonUtils.isEmpty(orderGoodsList))
        {
            ArrayList<String> idList = new ArrayList<>();
            for(OrderGoods orderGoods : orderGoodsList)
            {
                // One cart id per order goods, kept in list order and including duplicates.
                idList.add(orderGoods.getCartId());
            }
            intent.putExtra("goods_id", idList);
        }
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_goods_cart;
    }

    @Override
    protected void initToolBar()
    {
        super.initToolBar();
        setSimpleToolBar(R.string.tab_cart);
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void setListener()
    {
    }

    @Override
    protected void process()
    {
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second cart.
        if(getSupportFragmentManager().findFragmentById(R.id.fl_content) != null)
            return;
        ArrayList<String> idList = getIntent().getStringArrayListExtra("goods_id");
        GoodsCartFragment cartFragment = GoodsCartFragment.newInstance(idList);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of possibly losing this transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, cartFragment).commitAllowingStateLoss();
    }

    /** 收到下单事件后关闭页面 */
    public void onEventMainThread(PreOrderEvent event)
    {
        if(event == null)
            return;
        this.finish();
    }

}
