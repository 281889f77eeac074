/*
 * Base presenter holding the activity and view, one tracked Rx subscription and a lazily created
 * loading dialog. LoadingSubscriber and DefaultSubscriber convert errors through ExceptionHandler.
 * They send global status codes to handleGlobalError, which opens the update dialog or a single
 * app-wide logout dialog, and pass other errors to the subclass. release, which BaseActivity calls
 * in onDestroy, drops the activity and view and unsubscribes mSubscription.
 */
package com.peldadex.shell.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Html;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.network.ExceptionHandler;
import com.peldadex.shell.network.api.ShellStatusCode;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.widget.dialog.LoadingDialog;

import java.util.Collection;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

public abstract class BasePresenter<T extends BaseView> {

    protected FragmentActivity mActivity;
    protected T mView;

    protected Subscription mSubscription;

    protected LoadingDialog mLoadingDialog;

    /**
     * Takes the activity from the view, so the view must already be able to return its activity
     * when the presenter is created.
     */
    public BasePresenter(T view) {
        this(view.getCpxActivity(), view);
    }

    public BasePresenter(FragmentActivity activity, T view) {
        this.mActivity = activity;
        this.mView = view;
    }

    protected LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
        return mLoadingDialog;
    }

    public void showLoading() {
        getLoadingDialog().show();
    }

    public void showLoading(int stringId) {
        getLoadingDialog().setTipsMessage(stringId).show();
    }

    public void showLoading(String msg) {
        getLoadingDialog().setTipsMessage(msg).show();
    }

    public void showLoading(String msg, boolean cancelable) {
        getLoadingDialog().setTipsMessage(msg).setCancelable(cancelable).show();
    }

    public void updateLoadingMsg(String msg) {
        getLoadingDialog().updateTipsMessage(msg);
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * After this call mActivity and mView are null.
     */
    public void release() {
        mActivity = null;
        mView = null;

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        mLoadingDialog = null;
    }

    public void finishPage() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.scale_big_in, R.anim.scale_small_out);
    }

    /**
     * Checks are made in order, so an object that is both Destroyable and a Collection is
     * destroyed rather than cleared; other types are ignored.
     */
    protected void destroyObject(Object obj) {
        if (obj != null) {
            if (obj instanceof Destroyable) {
                ((Destroyable) obj).destroy();
            } else if (obj instanceof Collection) {
                ((Collection<?>) obj).clear();
            } else if (obj instanceof Map) {
                ((Map<?, ?>) obj).clear();
            } else if (obj instanceof Subscription) {
                ((Subscription) obj).unsubscribe();
            }
        }
    }

    /**
     * Null entries are skipped; each remaining entry goes to the single-object overload.
     */
    protected void destroyObject(Object... obj) {
        for (Object o : obj) {
            if (o != null) {
                destroyObject(o);
            }
        }
    }

    /**
     * Status 90000 opens the update dialog, 90001 and 90002 show the logout dialog, and any other
     * global status is ignored.
     */
    private void handleGlobalError(ApiError error) {
        switch (error.getStatus()) {
            case 90000:
                AppUtils.startUpdateDialog();
                break;
            case 90001:
            case 90002:
                alertLogoutDialog(error.getMsg());
                break;
        }
    }

    private void alertLogoutDialog(String msg) {
        if (getApp().isLogoutDialogShow()) { // 当前已经有弹窗，则不再弹出
            return;
        }
        Context context = getApp().getCurrentActivity();
        // The page check is made on the app's current activity, which is cast to Activity.
        if (AppUtils.isNotAlertPage((Activity) context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        // Not cancelable, so the dialog is only closed by the OK button or by another dismiss,
        // which logs out the user.
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getApp().logout(true);
                dialog.dismiss();
                getApp().setLogoutDialogShow(false);
            }
        });

        AlertDialog logoutDialog = builder.create();
        // Resets the app-wide flag on every dismissal path, so a later global error can show the
        // dialog again.
        logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                getApp().setLogoutDialogShow(false);
            }
        });
        logoutDialog.show();
        // The flag is set only if the dialog is actually showing, so a failed show does not block
        // future dialogs.
        if (logoutDialog.isShowing()) {
            getApp().setLogoutDialogShow(true);
        }
    }

    /**
     * Shows the presenter's loading dialog when subscribed and hides it on the first item, on
     * error or on completion. Global status codes go to handleGlobalError; other errors reach the
     * subclass onError(ApiError).
     */
    public abstract class LoadingSubscriber<E> extends Subscriber<E> {

        protected LoadingSubscriber() {
        }

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            ApiError error = ExceptionHandler.handleException(e);
            if (ShellStatusCode.isGlobalStatusCode(error)) {
                handleGlobalError(error);
            } else {
                onError(error);
            }
        }

        @Override
        public void onNext(E e) {
            hideLoading();
            onResponse(e);
        }

        public abstract void onError(ApiError error);

        public abstract void onResponse(E response);
    }

    /**
     * Same error routing as LoadingSubscriber, but without a loading dialog.
     */
    public abstract class DefaultSubscriber<E> extends Subscriber<E> {

        protected DefaultSubscriber() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            ApiError error = ExceptionHandler.handleException(e);
            if (ShellStatusCode.isGlobalStatusCode(error)) {
                handleGlobalError(error);
            } else {
                onError(error);
            }
        }

        @Override
        public void onNext(E e) {
            onResponse(e);
        }

        public abstract void onError(ApiError error);

        public abstract void onResponse(E response);
    }

    /**
     * Swallows errors silently and forwards each item to onNext1.
     */
    protected abstract class ThreadSubscriber<E> extends Subscriber<E> {

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(E e) {
            onNext1(e);
        }

        public abstract void onNext1(E e);
    }

    /**
     * Like ThreadSubscriber but shows the loading dialog; errors only hide it and are not
     * reported.
     */
    protected abstract class ThreadLoadingSubscriber<E> extends Subscriber<E> {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
        }

        @Override
        public void onNext(E e) {
            hideLoading();
            onNext1(e);
        }

        public abstract void onNext1(E e);
    }

    protected Context getAppContext() {
        return ShellApplication.getAppContext();
    }

    protected ShellApplication getApp() {
        return ShellApplication.getApp();
    }

}
