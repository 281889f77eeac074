/*
 * Update check through the app API: sends the package name and version name, maps the response
 * with CpxResponseFunc, runs the request on the IO scheduler and delivers results on the Android
 * main thread. Nothing is sent until a caller subscribes.
 */
package com.peldadex.shell.network;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.Updateable;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.utils.AndroidUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通过应用接口检查更新
 */
public class UpdateImp implements Updateable {

    @Override
    public Observable<UpdateResponse> checkUpdate() {
        return ShellRetrofit.getInstance().getShellApi()
                .checkUpdate(AndroidUtils.getPackageName(), AndroidUtils.getVersionName())
                .map(new CpxResponseFunc<UpdateResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
