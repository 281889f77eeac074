/*
 * Lets the user choose where to order. A radio group switches between a take-out ship-address
 * fragment and an eat-in shop fragment; both are added once to one container and toggled with show
 * and hide. On start it checks location permission and, when the permission is held and no last
 * location is known, starts locating. The outcome is posted as a LocationEvent with code 0 on
 * start, 1 with the found location and 2 with a retry placeholder. A chosen shop or address
 * arrives as an event bus message, is stored in GlobalShopManager and is rebroadcast as
 * ChangeAddressShopEvent; both choices close the screen except the clear event, type 4, which
 * keeps it open.
 */
package com.peldadex.shell.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.GDPoi;
import com.peldadex.shell.external.amap.LocationManager;
import com.peldadex.shell.external.amap.OnLocationGetListener;
import com.peldadex.shell.external.eventbus.ChangeAddressShopEvent;
import com.peldadex.shell.external.eventbus.LocationEvent;
import com.peldadex.shell.external.eventbus.SelectShipAddressEvent;
import com.peldadex.shell.external.eventbus.SelectShopEvent;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.ui.home.fragment.SelectShipAddressFragment;
import com.peldadex.shell.ui.home.fragment.SelectShopFragment;
import com.peldadex.shell.ui.personal.address.activity.AddEditShipAddressActivity;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.LocationUtils;
import com.peldadex.shell.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives location results, tab changes and EasyPermissions callbacks itself.
 */
public class SelectLocationActivity extends BasePagerActivity implements OnLocationGetListener, RadioGroup.OnCheckedChangeListener
        , EasyPermissions.PermissionCallbacks {


    //resquestCodes
    private static final int REQUEST_LOCATION = 1;
    /**
     * hasPermissions needs both coarse and fine location to count as granted.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private RadioGroup rg_place_order_type;  //到店和外卖的tab按钮组
    private RadioButton rb_take_out,    // 外卖
            rb_eat_in;   // 到店
    private TextView tv_add_address;    //添加收货地址
    private ImageView iv_back;      //返回

    /**
     * Assigned in process; onLocationStart, checkLocationPermission and onDestroy all rely on it
     * being set.
     */
    private LocationManager locationManager;
    private SelectShipAddressFragment shipAddressFragment;  //外卖页面
    private SelectShopFragment shopFragment; //门店页面

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The title is set, but the toolbar is then hidden because the layout supplies its own
        // header with iv_back.
        setSimpleToolBar("选择收货地址");
        mToolBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) mFinder.find(R.id.iv_back);
        rg_place_order_type = (RadioGroup) mFinder.find(R.id.rg_place_order_type);
        rb_take_out = (RadioButton) mFinder.find(R.id.rb_take_out);
        rb_eat_in = (RadioButton) mFinder.find(R.id.rb_eat_in);
        tv_add_address = (TextView) mFinder.find(R.id.tv_add_address);

        GlobalShopManager globalManager = GlobalShopManager.getInstance();
        //创建外卖地址和门店页面
        shipAddressFragment = (SelectShipAddressFragment) getSupportFragmentManager()
                .findFragmentByTag(SelectShipAddressFragment.class.getName());
        shopFragment = (SelectShopFragment) getSupportFragmentManager()
                .findFragmentByTag(SelectShopFragment.class.getName());
        // After the activity is recreated the fragment manager already holds both tagged
        // fragments, so they are reused instead of being added again; only when both are found is
        // the add transaction skipped.
        boolean restored = shipAddressFragment != null && shopFragment != null;
        if (!restored) {
            shipAddressFragment = SelectShipAddressFragment.newInstance(globalManager.getShipAddress());
            shopFragment = SelectShopFragment.newInstance(globalManager.getShop());
        }
        // Listeners are set on every create, restored or not, so both fragments route clicks to
        // this activity instance.
        shipAddressFragment.setOnClickListener(this);
        shopFragment.setOnClickListener(this);
        if (restored) {
            return;
        }

        // Both fragments start hidden; the radio check in process then shows one of them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, shipAddressFragment, SelectShipAddressFragment.class.getName())
                .add(R.id.fl_container, shopFragment, SelectShopFragment.class.getName())
                .hide(shipAddressFragment)
                .hide(shopFragment).commitAllowingStateLoss();
    }

    //检验获取权限结果
    @AfterPermissionGranted(REQUEST_LOCATION)
    private void checkLocationPermission() {
        // The AfterPermissionGranted annotation makes EasyPermissions call this method again once
        // the permission is granted. That is why onPermissionsGranted can stay empty.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_LOCATION)) {
            //  没有最近位置时发起定位
            if (locationManager.getLastLocation() == null) {
                onLocationStart();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip_location),
                    REQUEST_LOCATION, PERMISSIONS_LOCATION);
        }
    }

    //显示Tab fragment
    public void showTabFragment(int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each branch commits its own transaction; any other id leaves the transaction uncommitted
        // and the fragments unchanged.
        if (id == R.id.rb_take_out) {
            transaction.hide(shopFragment).show(shipAddressFragment).commitAllowingStateLoss();
        }
        if (id == R.id.rb_eat_in) {
            transaction.hide(shipAddressFragment).show(shopFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListener() {
        rg_place_order_type.setOnCheckedChangeListener(this);
        // 外卖地址页面点击，添加收货地址
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding an address requires login; on true the login flow takes over.
                if (AppUtils.checkNeedLogin(SelectLocationActivity.this)) {
                    return;
                }
                AddEditShipAddressActivity.launchActivity(SelectLocationActivity.this,
                        null, "");
            }
        });

        //点击回到上一页
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLocationActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Clicks from the fragments arrive here, because their listener is this activity;
            // ll_location retries locating.
            case R.id.ll_location:
                onLocationStart();
                break;
        }

    }

    @Override
    protected void process() {
        locationManager = LocationManager.getInstance();
        // Eat-in is the default tab. check fires onCheckedChanged, which shows shopFragment and
        // hides the add-address button.
        rg_place_order_type.check(R.id.rb_eat_in);
        // Runs after locationManager is assigned, since the check may start locating.
        checkLocationPermission();
    }

    //提示用户跳转到设置页面打开定位
    private void showGpsSettingsDialog() {
        MaterialDialogUtils.getSimpleDialogBuilder(this)
                .content(R.string.location_setting_rationale)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LocationUtils.openGpsSettings(SelectLocationActivity.this);
                    }
                }).show();
    }

    //发起定位
    private void onLocationStart() {
        locationManager.startLocation(this);
        // Posts code 0 with no location at once, before any result arrives.
        EventBus.getDefault().post(new LocationEvent(0, null));
    }

    //定位成功
    @Override
    public void onLocationSuccess(GDPoi location) {
        hideLoading();
        // Code 1 carries the located point to listeners.
        EventBus.getDefault().post(new LocationEvent(1,
                location));
    }

    @Override
    public void onLocationFailed(String msg) {
        hideLoading();
        DebugLog.d("onLocationFailed:" + msg);
        // A failure sends a point whose name is the retry text, with code 2, so listeners have a
        // row to display.
        GDPoi poi = new GDPoi();
        poi.setName("定位失败，请点击重试");
        EventBus.getDefault().post(new LocationEvent(2, poi));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location manager when the screen is destroyed.
        locationManager.destroyLocation();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The checked tab turns white and the other turns primary colour; add address is visible
        // only on take-out.
        if (rb_take_out.getId() == checkedId) {
            rb_take_out.setTextColor(ResourceUtils.getColor(R.color.white));
            rb_eat_in.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
            tv_add_address.setVisibility(View.VISIBLE);
        }
        if (rb_eat_in.getId() == checkedId) {
            rb_eat_in.setTextColor(ResourceUtils.getColor(R.color.white));
            rb_take_out.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
            tv_add_address.setVisibility(View.GONE);
        }
        showTabFragment(checkedId);
    }

    public void onEventMainThread(SelectShopEvent selectShopEvent) {
        if (selectShopEvent != null) {
            // 选择当前店铺位置后
            GlobalShopManager.getInstance().onSelectEatInShop(selectShopEvent.getShop());
            EventBus.getDefault().post(new ChangeAddressShopEvent(selectShopEvent.getShop()));
            finish();
        }
    }

    //收货地址事件：类型4清空当前选择，其余类型选中该地址并关闭页面
    public void onEventMainThread(SelectShipAddressEvent shipAddressEvent) {
        if (shipAddressEvent != null) {
            if (shipAddressEvent.getEventType() == 4) {
                GlobalShopManager.getInstance().clear();
                EventBus.getDefault().post(new ChangeAddressShopEvent());
            } else {
                GlobalShopManager.getInstance().onSelectTakeOutShipAddress(shipAddressEvent.getShipAddress());
                EventBus.getDefault().post(new ChangeAddressShopEvent(shipAddressEvent.getShipAddress()));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to the granted and denied callbacks and to the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DebugLog.d("onPermissionsDenied:" + requestCode);
        // Locating is still started after a denial, before the permanent-denial check.
        onLocationStart();
        try {
            // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
            // This will display a dialog directing them to enable the permission in app settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle(R.string.permission_request_title)
                        .setRationale(R.string.location_rationale)
                        .setNegativeButton(R.string.cancel)
                        .setPositiveButton(R.string.ok)
                        .build()
                        .show();
            }
        } catch (Exception e) {
            Toasts.showLong(this, R.string.permission_denied_tip);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that are not OK are handled. For REQUEST_LOCATION the permission is
        // re-checked if location services are on; otherwise a hint is shown.
        if (resultCode != RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATION:
                    if (LocationUtils.isLocationEnabled()) {
                        checkLocationPermission();
                    } else {
                        toast(R.string.location_setting_rationale);
                    }
                    break;
                // 从应用设置页返回
                case 16061:
                    // Re-checking either requests the permission again or, if it is now granted,
                    // starts locating.
                    checkLocationPermission();
                    break;
                default:
                    break;
            }
        }
    }
}
