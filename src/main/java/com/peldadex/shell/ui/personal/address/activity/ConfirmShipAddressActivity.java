/*
 * Lets the user pick a delivery address by dragging a map under a marker pinned to the centre of
 * the map view. Each time the camera stops moving, the map centre goes to the presenter for a POI
 * search, and the results fill the list. Tapping a deliverable POI returns it to the caller under
 * the "result" extra. A device location fix from LocationManager is stored as locationPoi, and the
 * search button needs its city code before it opens SearchPoiActivity. A GDPoiEvent from that
 * search page also closes this page. When a starting address comes in the intent, the map moves to
 * it after loading, and the first location fix leaves the camera alone.
 */
package com.peldadex.shell.ui.personal.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.external.amap.OnLocationGetListener;
import com.peldadex.shell.external.eventbus.GDPoiEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.address.adapter.PoiItemAdapter;
import com.peldadex.shell.ui.personal.address.iview.IConfirmShipAddressView;
import com.peldadex.shell.ui.personal.address.presenter.ConfirmShipAddressPresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 确认送货地址
 */
public class ConfirmShipAddressActivity extends BasePagerActivity<ConfirmShipAddressPresenter> implements
        CpxOnRvItemClickListener, IConfirmShipAddressView, OnLocationGetListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener {
    /**
     * Zoom level set when the marker is placed on map load, and again by the first location fix
     * when no starting address was passed.
     */
    public static final int DEFAULT_ZOOM = 14;

    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    private TextView tv_search;
    private RecyclerView rv;
    private ImageView iv_location;
    private PoiItemAdapter poiItemAdapter;
    private MapView mapView;
    private AMap aMap;
    private LocationManager locationManager;
    /**
     * Stays true until the first location result is handled or the locate button is tapped;
     * decides whether a fix may move or zoom the camera.
     */
    private boolean isFirstLocation = true;
    /**
     * Starting address from the intent, or null; when set, the map opens on it instead of on the
     * device position.
     */
    private GDPoi poi;
    /**
     * Latest successful device location; null until the first fix, which blocks the search button.
     */
    private GDPoi locationPoi;
    /**
     * Marker positioned in screen pixels, so it stays at the view centre while the map pans
     * beneath it; released in onDestroy.
     */
    private Marker poiMarker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_ship_address;
    }

    /**
     * The poi may be null, and then the map follows the device location; the chosen address comes
     * back with RESULT_OK under "result".
     */
    public static final void launchActivityForResult(Activity activity, GDPoi poi, String mShopId, int requestCode) {
        Intent intent = new Intent(activity, ConfirmShipAddressActivity.class);
        intent.putExtra("poi", poi);
        intent.putExtra("shop_id", mShopId);
        AppUtils.startActivityForResult(activity, intent, requestCode);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.confirm_ship_address);
    }

    @Override
    protected void initPreProperty() {
        super.initPreProperty();
        // Read once here so onMapLoaded and onLocationSuccess can branch on whether a starting
        // address was given.
        poi = (GDPoi) getIntent().getSerializableExtra("poi");
    }

    @Override
    protected void initView() {
        tv_search = mFinder.find(R.id.tv_search);
        iv_location = mFinder.find(R.id.iv_location);
        rv = mFinder.find(R.id.rv);
        mapView = mFinder.find(R.id.mapview);
        // The MapView gets the saved state before getMap is called; the overrides below forward
        // resume, pause, destroy and save-state to it.
        mapView.onCreate(getSavedInstanceState());

        ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, false);
        poiItemAdapter = new PoiItemAdapter(rv);
        rv.setAdapter(poiItemAdapter);

        initAMap();

        // Shared instance; this activity passes itself as the listener on each startLocation call.
        locationManager = LocationManager.getInstance();
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The loading and empty states are tied to the result list, not to the map.
        mEmptyLayout = new EmptyLayout(this, rv);
    }

    private void initAMap() {
        aMap = mapView.getMap();

        // If getMap returns null, no listeners are set, so no marker is placed and no search or
        // location starts.
        if (aMap != null) {
            aMap.removecache();

            final UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setLogoPosition(2);
            uiSettings.setZoomControlsEnabled(false);

            setupLocationStyle();

            // Camera-change events drive the POI search; map-loaded places the marker and starts
            // location.
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapLoadedListener(this);
        }
    }

    /**
     * 设置定位样式
     */
    private void setupLocationStyle() {
        aMap.setMyLocationEnabled(true);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置定位蓝点的Style
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    protected void setListener() {
        tv_search.setOnClickListener(this);
        poiItemAdapter.setOnRvItemClickListener(this);
        // throttleFirst turns repeated taps within 1000 ms into one request. Clearing
        // isFirstLocation first makes the resulting fix always recentre the camera, even when a
        // starting address was passed.
        RxView.clicks(iv_location).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DebugLog.d("startLocation");
                isFirstLocation = false;
                locationManager.startLocation(ConfirmShipAddressActivity.this);
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new ConfirmShipAddressPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        aMap.clear();
        locationManager.destroyLocation();
        if (poiMarker != null) {
            poiMarker.destroy();
            poiMarker = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                // The search page receives the city code from the current fix, so it only opens
                // once a fix with a non-empty city code exists; otherwise a toast asks the user to
                // locate first.
                if (locationPoi != null && !TextUtils.isEmpty(locationPoi.getCitycode())) {
                    final Intent intent = new Intent(this, SearchPoiActivity.class);
                    intent.putExtra("shop_id", getShopId());
                    intent.putExtra("city_code", locationPoi.getCitycode());
                    AppUtils.startActivity(this, intent);
                    // Zero animation resources switch off the window transition.
                    this.overridePendingTransition(0, 0);
                } else {
                    toast("请先获取定位信息");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 移动地图时调用
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 移动结束时调用
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the end of a move triggers a search, so one drag gesture gives one request; the
        // target is where the pinned marker points.
        searchPoi(cameraPosition.target);
    }

    /**
     * 地图加载完成时调用
     */
    @Override
    public void onMapLoaded() {
        // The marker needs the map projection and the laid-out view size, both available once the
        // map has loaded.
        addMarkerInScreenCenter();
    }

    /**
     * 把图标显示在屏幕中心
     */
    private void addMarkerInScreenCenter() {
        // Projects the camera target to screen pixels; when its x differs from the view centre,
        // the computed centre is used instead, so the pin always sits where the camera target is.
        LatLng target = aMap.getCameraPosition().target;
        Point screenPoint = aMap.getProjection().toScreenLocation(target);
        Point mapCenterPoint = getMapCenterPoint();

        DebugLog.d("screen:" + screenPoint.x + " : " + screenPoint.y);
        DebugLog.d("center:" + mapCenterPoint.toString());

        if (screenPoint.x != mapCenterPoint.x) {
            screenPoint = mapCenterPoint;
        }

        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.map_marker));
        poiMarker = aMap.addMarker(markerOptions);
        poiMarker.setPositionByPixels(screenPoint.x, screenPoint.y);
        // After the zoom, a camera move from either branch below ends in onCameraChangeFinish and
        // so starts a search.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));

        // With a starting address, the map moves to it after 600 ms and then location starts;
        // because isFirstLocation is still true, that first fix only records locationPoi. Without
        // one, location starts at once and the first fix centres and zooms the map.
        if (poi != null) {
            // 延迟后把地图移到传入的地址，再开始定位
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LatLng latLng = poi.getLocation().toLatLng();
                    DebugLog.d("change:" + latLng.toString());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    locationManager.startLocation(ConfirmShipAddressActivity.this);

                }
            }, 600);
        } else {
            locationManager.startLocation(this);
        }

    }

    /**
     * 获取地图视图的中心点
     */
    private Point getMapCenterPoint() {
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        // The view's x and y plus half its width and height; for example, a view at (0, 200) sized
        // 1080x800 gives (540, 600). The half size uses integer division.
        int x = (int) (mapView.getX() + (right - left) / 2);
        int y = (int) (mapView.getY() + (bottom - top) / 2);
        return new Point(x, y);
    }

    /**
     * Always stores the fix. With no starting address, every fix recentres the map, and only the
     * first also zooms. With a starting address, the first fix is skipped and later ones, from the
     * locate button, recentre.
     */
    @Override
    public void onLocationSuccess(GDPoi poi) {
        DebugLog.d("onLocationSuccess:" + poi.getName());
        locationPoi = poi;

        if (this.poi == null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(poi.getLocation().toLatLng()));
            if (isFirstLocation) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
                isFirstLocation = false;
            }
        } else {
            if (isFirstLocation) {
                isFirstLocation = false;
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(poi.getLocation().toLatLng()));
            }
        }
    }

    @Override
    public void onLocationFailed(String msg) {
        // locationPoi keeps its previous value, so search stays blocked if no fix has ever
        // succeeded.
        Toasts.showShort(msg);
    }

    /**
     * Poi 搜索
     */
    public void searchPoi(LatLng target) {
        mPresenter.searchPoi(target);
    }

    @Override
    public void onRvItemClick(ViewParent parent, View itemView, int position) {
        // A POI that cannot be delivered to only shows a toast; a deliverable one is set as the
        // result before the page closes through onBackPressed.
        GDPoi poi = poiItemAdapter.getItem(position);
        if (!poi.isCanDispatch()) {
            Toasts.showShort(R.string.location_unable_dispatch);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", poi);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public GDPoi getPoi() {
        // Reads the same "poi" extra as the field set in initPreProperty.
        return (GDPoi) getIntent().getSerializableExtra("poi");
    }

    @Override
    public String getShopId() {
        return getIntent().getStringExtra("shop_id");
    }

    @Override
    public void renderData(List<GDPoi> poiList) {
        poiItemAdapter.setDatas(poiList);
        showEmpty();
    }

    /**
     * 搜索页选中地址后关闭本页
     */
    public void onEventMainThread(GDPoiEvent event) {
        // Posted by SearchPoiActivity after the user picks a result; this page closes without
        // animation and sets no result here.
        if (event != null) {
            finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public void loadStart() {
        mEmptyLayout.showLoading();
    }

    @Override
    public void loadFinished() {
        mEmptyLayout.hideLoading();
    }

    @Override
    public void showEmpty() {
        // The empty view shows when there is no adapter or no item; otherwise the overlay is
        // cleared.
        if (poiItemAdapter == null || poiItemAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
    }

    @Override
    public void showError(ApiError error) {
        // Errors only toast, so the list keeps its previous results.
        toast(error.getMsg());
    }

}
