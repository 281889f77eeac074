package com.peldadex.shell.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.shell.widget.EmptyLayout;

/**
 * Base fragment; onCreateView inflates getLayoutId and calls initView, buildEmptyLayout,
 * setViewListener, process in that order. It does not register with EventBus: subclasses that
 * need events register themselves.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnClickListener {

    protected T mPresenter;

    protected FragmentActivity mActivity;

    protected View mRootView;

    protected ViewFinder mFinder;

    protected EmptyLayout mEmptyLayout;

    /**
     * Runs posts on the main thread. onDestroy clears everything pending, but posts can still run
     * between onDestroyView and onDestroy.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /** 子类对应的layout **/
    public abstract int getLayoutId();

    protected void initPreProperty() {
    }

    /** 初始化View **/
    protected abstract void initView();

    protected void buildEmptyLayout() {
    }

    /** 设置监听 **/
    protected abstract void setViewListener();

    /** 相关处理 **/
    protected abstract void process();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreProperty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // buildEmptyLayout runs after initView and before setViewListener. process is reached only
        // through onViewPrepared.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mFinder = new ViewFinder(mRootView);
        initView();
        buildEmptyLayout();
        setViewListener();
        // This method is package-private, so only classes in this package, such as
        // BaseLazyFragment, can change when process runs.
        onViewPrepared();
        return mRootView;
    }

    /** The view is built; a plain fragment runs process now, a lazy one when it is first visible. */
    void onViewPrepared() {
        process();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /** Nested fragments (e.g. a ViewPager's pages) live in the child fragment manager. */
    public FragmentManager getSupportFragmentManager() {
        // Callers get the child manager, not the activity's.
        return getChildFragmentManager();
    }

    protected void toast(String msg) {
        // mActivity is set in onAttach, so toast only works after attach.
        Toasts.showShort(mActivity, msg);
    }

    protected void toast(int resId) {
        Toasts.showShort(mActivity, resId);
    }

    @Override
    public void onClick(View view) {
    }
}
