/*
 * Wraps the AMap location client in a lazily created singleton that runs a high-accuracy,
 * single-shot location request and passes the result to one caller-supplied listener.
 * startLocation stores the listener, applies fresh options and starts the client.
 * onLocationChanged turns a successful fix into a GDPoi, caches it for getLastLocation and
 * notifies the listener. destroyLocation releases the client and the listener, and clear also
 * drops the cached fix and the singleton, so the next getInstance builds a new manager.
 */
package com.peldadex.shell.external.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.bean.address.GDPoi;

public class LocationManager implements AMapLocationListener {

    private static LocationManager instance;

    private OnLocationGetListener locationListener;
    private GDPoi lastLocation;
    /**
     * Built during construction from the application context; destroyLocation sets it to null.
     */
    private AMapLocationClient locationClient = new AMapLocationClient(ShellApplication.getAppContext());

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    private LocationManager() {
        this.locationClient.setLocationListener(this);
    }

    /**
     * Rebuilds and re-registers the client when destroyLocation has nulled it, so startLocation
     * can run again after a destroy.
     */
    private AMapLocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(ShellApplication.getAppContext());
            locationClient.setLocationListener(this);
        }
        return locationClient;
    }

    /**
     * 开启定位
     */
    public void startLocation(OnLocationGetListener listener) {
        // Only one listener is kept, so a later call replaces the earlier listener.
        locationListener = listener;
        AMapLocationClient locationClient = getLocationClient();
        locationClient.setLocationOption(getOption());
        locationClient.startLocation();
    }

    /**
     * 停止定位、销毁定位
     */
    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }
    }

    public void clear() {
        destroyLocation();
        if (instance != null) {
            // The cached fix is dropped only here; destroyLocation keeps it.
            lastLocation = null;
            instance = null;
        }
    }

    /**
     * 获取上次缓存的位置信息
     */
    public GDPoi getLastLocation() {
        return lastLocation;
    }

    /**
     * 默认的定位参数
     */
    private static AMapLocationClientOption getOption() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(true);
        return mLocationOption;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is the success case; the fix is cached before the listener is told, so
            // getLastLocation already returns it inside the callback.
            if (aMapLocation.getErrorCode() == 0) {
                GDPoi poi = new GDPoi(aMapLocation);
                lastLocation = poi;
                if (locationListener != null) {
                    locationListener.onLocationSuccess(poi);
                }
            } else {
                if (locationListener != null) {
                    locationListener.onLocationFailed(aMapLocation.getErrorInfo());
                }
            }
        } else {
            // A null location is reported as a failure with a null message.
            if (locationListener != null) {
                locationListener.onLocationFailed(null);
            }
        }
    }
}
