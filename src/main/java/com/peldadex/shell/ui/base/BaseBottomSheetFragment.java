/*
 * onAttach keeps the host as a FragmentActivity and onCreate calls initPreProperty. onCreateView
 * inflates against the container without attaching to it, wraps the root in a ViewFinder, then
 * runs the subclass view hooks. Unlike the dialog bases, every hook except getLayoutId has an
 * empty default, and no presenter is held.
 */
package com.peldadex.shell.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flipboard.bottomsheet.commons.BottomSheetFragment;
import com.peldadex.framework.utils.ViewFinder;

/**
 * Sheet shown in the host screen's BottomSheetLayout with show(fragmentManager, R.id.bottomsheet);
 * the host must return true from hasBottomSheet. onCreateView inflates getLayoutId and calls
 * initView, setViewListener, process in that order.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetFragment implements View.OnClickListener {

    protected FragmentActivity mActivity;

    protected View mRootView;

    protected ViewFinder mFinder;

    public abstract int getLayoutId();

    protected void initPreProperty() {
    }

    protected void initView() {
    }

    protected void setViewListener() {
    }

    protected void process() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a FragmentActivity.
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
        // Passing false for attachment lets the sheet container add the returned root itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // The finder exists before initView, so subclasses can find their views through mFinder.
        mFinder = new ViewFinder(mRootView);
        initView();
        setViewListener();
        process();
        return mRootView;
    }

    @Override
    public void onClick(View v) {
    }
}
