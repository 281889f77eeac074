/*
 * Provides the common activity template: onCreate builds a shared shell layout with header,
 * content and bottom containers, inflates the subclass layout into the content container, then
 * calls the subclass hooks in a fixed order. The activity registers with EventBus so a
 * SignOutEvent can close it, and it unregisters and releases its presenter in onDestroy. On create
 * and on every resume it records itself as the application's current activity and checks whether a
 * forced update screen must be opened. A loading dialog is created lazily and shared by the
 * showLoading and hideLoading calls.
 */
package com.peldadex.shell.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.UpdateStatus;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.external.eventbus.SignOutEvent;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.widget.EmptyLayout;
import com.peldadex.shell.widget.dialog.LoadingDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * T is the presenter type held in mPresenter; subclasses implement the abstract hooks that
 * onCreate calls.
 */
public abstract class BaseActivity<T extends BasePresenter> extends
        AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned by subclasses; onDestroy calls release on it when it is non-null.
     */
    protected T mPresenter;

    /** 根布局view **/
    protected ViewGroup mRootView;
    /** content头部view **/
    protected ViewGroup mHeaderView;
    /** 子类getLayoutId对应的layout **/
    protected ViewGroup mContentView;
    /** content底部view **/
    protected ViewGroup mBottomView;

    protected EmptyLayout mEmptyLayout;

    protected ViewFinder mFinder;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected BottomSheetLayout bottomSheetLayout;

    private LoadingDialog mLoadingDialog;
    /**
     * Stored in onCreate so hooks called from there, such as initView, can read the restore bundle
     * through getSavedInstanceState.
     */
    private Bundle mSavedInstanceState;
    private boolean mAllowFullScreen = false;

    /**
     * When true, onBackPressed plays the scale-in and right-out transition after the activity
     * finishes.
     */
    protected boolean isQuitAnimation = true;

    /**
     * Returning true makes onCreate install AndroidUtils.setHideIme on the window content view.
     */
    public boolean isHideImeTouchOutsideEditText() {
        return false;
    }

    /**
     * Read at the very start of onCreate; a subclass that overrides this to return true gets a
     * title-less fullscreen window.
     */
    protected boolean getAllowFullScreen() {
        return mAllowFullScreen;
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * Runs after EventBus registration but before setContentView, so no views exist yet when it is
     * called.
     */
    protected void initPreProperty() {
    }

    /**
     * The default false hides mBottomView during onCreate.
     */
    protected boolean addBottomBar() {
        return false;
    }

    /** 子类Content内容对应的layout **/
    public abstract int getLayoutId();

    /** 初始化ToolBar **/
    protected abstract void initToolBar();

    /** 初始化View **/
    protected abstract void initView();

    /** 设置监听 **/
    protected abstract void setListener();

    /** 相关处理 **/
    protected abstract void process();

    /**
     * Subclasses read this to choose the light toolbar setup, the divider under the toolbar and
     * the white status bar.
     */
    protected boolean isLight() {
        return true;
    }

    protected boolean needDivider() {
        return true;
    }

    /**
     * Return false to keep this activity open when a SignOutEvent arrives.
     */
    protected boolean canFinishWithEvent() {
        return true;
    }

    /**
     * Selects the base layout variant that contains R.id.bottomsheet; when false,
     * bottomSheetLayout stays null.
     */
    protected boolean hasBottomSheet() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added, which is why this
        // block runs before super.onCreate and setContentView.
        mAllowFullScreen = getAllowFullScreen();
        if (mAllowFullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        // Removes the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        mSavedInstanceState = savedInstanceState;
        // Paired with the unregister call in onDestroy; onEventMainThread receives SignOutEvent
        // from this registration.
        EventBus.getDefault().register(this);
        initPreProperty();

        setContentView(hasBottomSheet() ? R.layout.activity_base_bottomsheet
                : R.layout.activity_base);
        mFinder = new ViewFinder(this);

        // Both base layouts must define these four ids, because the casts and later hooks rely on
        // them.
        mRootView = (ViewGroup) mFinder.find(R.id.rl_base_all);
        mHeaderView = (ViewGroup) mFinder.find(R.id.ll_header);
        mContentView = (ViewGroup) mFinder.find(R.id.rl_content);
        mBottomView = (ViewGroup) mFinder.find(R.id.rl_bottom);

        if (hasBottomSheet()) {
            bottomSheetLayout = ((BottomSheetLayout) mFinder.find(R.id.bottomsheet));
        }

        // A layout id of 0 skips inflation; otherwise the layout is attached directly under
        // mContentView.
        if (getLayoutId() != 0) {
            getLayoutInflater().inflate(getLayoutId(), mContentView, true);
        }

        View rootView = getWindow().getDecorView().findViewById(
                android.R.id.content);
        if (isHideImeTouchOutsideEditText()) {
            AndroidUtils.setHideIme(this, rootView);
        }

        // Repeated in onResume so the current activity follows whichever screen comes back to the
        // front.
        getApp().setCurrentActivity(this);

        if (!addBottomBar()) {
            ViewUtils.hideView(mBottomView);
        }

        // The order matters: the toolbar and views must exist before the empty layout, listeners
        // and processing use them.
        initToolBar();
        initView();
        buildEmptyLayout();
        setListener();
        process();

    }

    protected void toast(String msg) {
        Toasts.showShort(this, msg);
    }

    protected void toast(int resId) {
        Toasts.showShort(this, resId);
    }

    protected void toastLong(int resId) {
        Toasts.showLong(this, resId);
    }

    protected void toastLong(String msg) {
        Toasts.showLong(this, msg);
    }

    /**
     * Hook that runs after initView, so subclasses can set up mEmptyLayout on views that already
     * exist.
     */
    protected void buildEmptyLayout() {

    }

    /**
     * EventBus delivers this on the main thread, so finish can be called directly.
     */
    public void onEventMainThread(SignOutEvent event) {
        if (canFinishWithEvent()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.release();
        }

        if (mLoadingDialog != null) {
            mLoadingDialog = null;
        }

        // Closes any logout dialog AppUtils tracks for this activity, so it does not outlive the
        // activity.
        AppUtils.dismissLogoutDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d("Activity onResume");
        getApp().setCurrentActivity(this);
        // Runs on every resume, so leaving the update screen and coming back opens it again while
        // the forced update still applies.
        checkForceUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens the update screen only when the installed version is older than the reported one and
     * the type is UpdateStatus.FORCE; returns whether it did.
     */
    private boolean checkForceUpdate() {
        boolean showForce = false;
        UpdateResponse response = getApp().getUpdateResponse();
        if (response != null) {
            if (UpdateUtils.compareVersion(AndroidUtils.getVersionName(),
                    response.getVersionName()) < 0) {
                if (response.getType() == UpdateStatus.FORCE) {
                    // The result of isAlreadyDownload is passed to the update screen together with
                    // the response.
                    File apkFile = UpdateUtils.isAlreadyDownload(this, response);
                    UpdateDialogActivity.launchActivity(this, response, apkFile);
                    showForce = true;
                }
            }
        }
        return showForce;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isQuitAnimation) {
            overridePendingTransition(R.anim.scale_big_in, R.anim.right_out);
        }
    }

    /**
     * Creates one dialog the first time it is needed and reuses it on later calls.
     */
    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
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

    /**
     * Does nothing if no loading dialog was ever created.
     */
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected Context getAppContext() {
        return ShellApplication.getAppContext();
    }

    protected ShellApplication getApp() {
        return ShellApplication.getApp();
    }

}
