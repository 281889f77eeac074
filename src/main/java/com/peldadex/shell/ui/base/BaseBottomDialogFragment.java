/*
 * Hooks run in lifecycle order. onAttach stores the host, onCreate applies the BottomDialog style
 * and then initPreProperty, and onCreateView builds the root and its ViewFinder before the
 * subclass view hooks run. onStart places the window and sets outside-touch cancelling every time
 * the dialog starts. close gives subclasses preClose before the dialog is dismissed.
 */
package com.peldadex.shell.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.shell.R;

/**
 * Dialog that slides up from the bottom across the full width; onCreateView inflates getLayoutId
 * and calls initView, setListener, process in that order.
 */
public abstract class BaseBottomDialogFragment extends DialogFragment implements View.OnClickListener {

    protected FragmentActivity mActivity;

    protected View mRootView;

    protected ViewFinder mFinder;

    protected abstract int getLayoutId();

    protected void initPreProperty() {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void process() {
    }

    /** 关闭前调用 **/
    protected void preClose() {
    }

    /** 点击外部区域是否关闭 **/
    protected boolean closeableOnTouchOutside() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the BottomDialog theme
        // applies. STYLE_NO_TITLE removes the title bar.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        initPreProperty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // The finder is created before initView so subclasses can look up views through mFinder
        // there.
        mFinder = new ViewFinder(mRootView);
        initView();
        setListener();
        process();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so closeableOnTouchOutside is read again each time the
        // dialog starts.
        getDialog().setCanceledOnTouchOutside(closeableOnTouchOutside());
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The width fills the screen and the height wraps the content. Together with bottom
        // gravity, this pins the sheet to the lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
    }

    public void close() {
        preClose();
        dismissDialog();
    }

    public void dismissDialog() {
        // getFragmentManager is null when the fragment is not added, for example never shown or
        // already removed, and then nothing is dismissed. dismissAllowingStateLoss still works
        // after the host has saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
