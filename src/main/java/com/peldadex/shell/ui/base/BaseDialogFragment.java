/*
 * Here initView, setListener and process are abstract, so every subclass supplies all three. An
 * optional presenter of type P is released in onDestroy. onAttach stores the host activity, and
 * onCreate removes the title before initPreProperty runs.
 */
package com.peldadex.shell.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldadex.framework.utils.ViewFinder;

/**
 * Base dialog without a title; onCreateView inflates getLayoutId and calls initView, setListener,
 * process in that order. Subclasses size the window in onStart.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {

    protected P mPresenter;

    protected FragmentActivity mActivity;

    protected View mRootView;

    protected ViewFinder mFinder;

    protected abstract int getLayoutId();

    protected void initPreProperty() {
    }

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void process();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme; only the title is removed.
        setStyle(STYLE_NO_TITLE, 0);
        initPreProperty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // The finder is built before initView so subclasses can use mFinder to look up views.
        mFinder = new ViewFinder(mRootView);
        initView();
        setListener();
        process();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only subclasses assign mPresenter, so dialogs that never set one skip release.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
