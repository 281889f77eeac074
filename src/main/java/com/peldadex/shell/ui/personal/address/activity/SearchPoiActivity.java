/*
 * Searches POIs by keyword inside the city code and shop id that ConfirmShipAddressActivity puts
 * in the intent. The presenter attaches to the edit text in process and reports back through
 * loadStart, renderData and loadFinished. Picking a deliverable result posts a GDPoiEvent on the
 * default EventBus, which also makes ConfirmShipAddressActivity finish. The cancel button, the
 * back key and a successful pick all leave through exit, which hides the keyboard and finishes
 * without animation after 300 ms.
 */
package com.peldadex.shell.ui.personal.address.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.external.eventbus.GDPoiEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.address.adapter.SearchPoiItemAdapter;
import com.peldadex.shell.ui.personal.address.iview.ISearchPoiView;
import com.peldadex.shell.ui.personal.address.presenter.SearchPoiPresenter;
import com.peldadex.shell.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 搜索地址
 */
public class SearchPoiActivity extends BasePagerActivity<SearchPoiPresenter> implements ISearchPoiView,
        CpxOnRvItemClickListener {
    private AppCompatEditText et_search;
    private TextView tv_cancel;
    private RecyclerView rv;
    private SearchPoiItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_poi;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.confirm_ship_address);
    }

    @Override
    protected void initView() {
        et_search = mFinder.find(R.id.et_search);
        tv_cancel = mFinder.find(R.id.tv_cancel);
        rv = mFinder.find(R.id.rv);

        ViewUtils.setSelection(et_search, "");

        // The soft keyboard opens 500 ms after setup, not during initView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showSoftInput(SearchPoiActivity.this);
            }
        }, 500);

        ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, true);
        adapter = new SearchPoiItemAdapter(rv);
        rv.setAdapter(adapter);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(this, rv);
        // The "not found" message and a bottom margin from resources are set on the result-list
        // overlay.
        mEmptyLayout.setBottomMargin(ResourceUtils.getDimensionPixelSize(R.dimen.search_poi_emptylayout_margin_bottom));
        mEmptyLayout.setEmptyMessage("找不到地址");
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        adapter.setOnRvItemClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new SearchPoiPresenter(this);
        // initSearch needs et_search, so it depends on initView having found the view.
        mPresenter.initSearch(et_search);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void loadStart() {
        DebugLog.d("loadStart");
        // The spinner shows only for a non-empty keyword, so clearing the field shows no loading
        // state; it is posted through the handler rather than shown directly.
        if (!TextUtils.isEmpty(getKeyword())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mEmptyLayout.showLoading();
                }
            });
        }
    }

    @Override
    public void loadFinished() {
        mEmptyLayout.hideLoading();
    }

    public String getKeyword() {
        // Trimmed, so a query of only spaces counts as empty.
        String key = et_search.getText().toString().trim();
        return key;
    }

    @Override
    public void showEmpty() {
        String key = getKeyword();
        // With a blank keyword and no results the overlay is left as it is, so an empty field
        // never shows "not found".
        if (adapter == null || adapter.isEmpty()) {
            if (!TextUtils.isEmpty(key)) {
                mEmptyLayout.showEmpty();
            }
        } else {
            mEmptyLayout.clear();
        }
    }

    @Override
    public void showError(ApiError error) {
        toast(error.getMsg());
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                exit();
                break;

            default:
                break;
        }
    }

    private void exit() {
        AndroidUtils.hideSoftInput(et_search);
        // finish runs 300 ms after the keyboard is hidden, with transitions switched off.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 300);
    }

    @Override
    public boolean isHideImeTouchOutsideEditText() {
        return true;
    }

    @Override
    public String getShopId() {
        return getIntent().getStringExtra("shop_id");
    }

    @Override
    public String getCityCode() {
        return getIntent().getStringExtra("city_code");
    }

    @Override
    public void renderData(List<GDPoi> poiList) {
        adapter.setDatas(poiList);
        showEmpty();
    }

    @Override
    public void onRvItemClick(ViewParent parent, View itemView, int position) {
        GDPoi poi = adapter.getItem(position);
        // Same deliverability check as the map page; only a deliverable POI is posted and closes
        // this page.
        if (!poi.isCanDispatch()) {
            Toasts.showShort(R.string.location_unable_dispatch);
        } else {
            EventBus.getDefault().post(new GDPoiEvent(poi));
            exit();
        }
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
