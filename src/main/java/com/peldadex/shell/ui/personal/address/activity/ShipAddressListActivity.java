/*
 * Lists the user's saved shipping addresses in a swipe adapter, loaded by the presenter in
 * process. The toolbar item opens AddEditShipAddressActivity with no address, a row tap opens it
 * with that row's address, and a row's delete button goes to the presenter, which reports success
 * through onDeleteSuccess. Adds and edits come back as ShipAddressEvent and change the adapter in
 * place without reloading the list. Every change to the row count is followed by showEmpty, so the
 * empty view tracks the list.
 */
package com.peldadex.shell.ui.personal.address.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.external.eventbus.ShipAddressEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.address.adapter.ShipAddressSwipeAdapter;
import com.peldadex.shell.ui.personal.address.iview.IShipAddressListView;
import com.peldadex.shell.ui.personal.address.presenter.ShipAddressListPresenter;
import com.peldadex.shell.widget.EmptyLayout;

import java.util.List;

/**
 * 配送地址列表
 */
public class ShipAddressListActivity extends BasePagerActivity<ShipAddressListPresenter> implements
        IShipAddressListView, ShipAddressSwipeAdapter.OnItemClickListener, LiteMenuBuilder.Callback {

    private RecyclerView rv;
    private ShipAddressSwipeAdapter mAdapter;

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public void showEmpty() {
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
    }

    @Override
    public void showError(ApiError error) {
        // With no rows, the full error view appears, and its button reloads through the presenter;
        // with rows, only a toast appears and the rows stay.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showError(error);
        } else {
            Toasts.showShort(error.getMsg());
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Menu id 1 is the value that onMenuItemSelected checks to open the add page.
        final LiteMenuItem item = new LiteMenuItem(1, getString(R.string.add_ship_address), 0);
        setToolBar(R.string.ship_address, this, new LiteMenuItem[]{item});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ship_address_list;
    }

    @Override
    protected void initView() {
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, true);
        mAdapter = new ShipAddressSwipeAdapter(this);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(this, rv);
        // The error view's button repeats the same list request that process makes.
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.getShipAddressList();
            }
        });
    }

    @Override
    protected void setListener() {
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new ShipAddressListPresenter(this);
        mPresenter.getShipAddressList();
    }

    @Override
    public void renderData(List<ShipAddress> addresses) {
        mAdapter.setDatas(addresses);
        showEmpty();
    }

    @Override
    public void onDeleteSuccess(ShipAddress address) {
        mAdapter.remove(address);
        showEmpty();
    }

    @Override
    public boolean onMenuItemSelected(LiteMenuBuilder builder, LiteMenuItem item) {
        if (item.getId() == 1) {
            // Passes no address, unlike onItemViewClick, which passes the tapped row.
            AddEditShipAddressActivity.launchActivity(this, null, "");
        }
        return false;
    }

    @Override
    public void onItemViewClick(View view, int position) {
        final ShipAddress address = mAdapter.getItem(position);
        AddEditShipAddressActivity.launchActivity(this, address, "");
    }

    @Override
    public void onItemChildViewClick(View view, int position) {
        final ShipAddress address = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_delete:
                // The presenter handles the delete; the row leaves only when onDeleteSuccess is
                // called with the same address.
                mPresenter.deleteClick(address);
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(ShipAddressEvent event) {
        if (event != null) {
            int eventType = event.getEventType();
            ShipAddress address = event.getShipAddress();
            // Events without an address are ignored for every event type.
            if (address == null) {
                return;
            }

            switch (eventType) {
                // 新增地址
                case 2:
                    // New addresses go to the top; showEmpty then clears the empty view if this is
                    // the first row.
                    mAdapter.addFirstItem(address);
                    showEmpty();
                    break;

                // 编辑地址
                case 3:
                    // Replaces the matching row; unlike the add case, showEmpty is not called
                    // after it.
                    mAdapter.updateItem(address);
                    break;

                default:
                    break;
            }
        }
    }
}
