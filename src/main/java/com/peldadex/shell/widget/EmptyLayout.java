/*
 * Swaps a target view for a status overlay showing a loading, empty or error state, and swaps back
 * on clear. The overlay is inflated once and inserted into the target's parent at the target's
 * index, using the target's layout params. If the target has no parent yet, each show retries the
 * insertion. show makes exactly one of the three state children visible, hides the target and
 * reveals the overlay. The gravity and margin setters restyle all three children together.
 */
package com.peldadex.shell.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.R;

/**
 * 加载中, 空数据与出错的状态页. 显示状态时它占据目标 View 的位置, 目标 View 隐藏; clear 后目标 View 恢复显示.
 */
public class EmptyLayout {

    private View target;
    private FrameLayout statusView;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private ImageView errorImage;
    private TextView errorMessage;
    private View.OnClickListener errorButtonClickListener;
    /**
     * Stored only so callers can read the last error back; showError(null) stores null.
     */
    private ApiError networkError;
    private boolean showErrorImage = true;
    private int gravity = Gravity.CENTER;
    private int topMargin;
    private int bottomMargin;

    public EmptyLayout(Context context, View target) {
        this.target = target;
        // Inflated with no parent, so its root's own layout params do not matter; the target's
        // params are used when it is attached.
        statusView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_empty_layout, null);
        loadingView = statusView.findViewById(R.id.pb_empty_layout_loading);
        emptyView = statusView.findViewById(R.id.ll_empty_layout_empty);
        errorView = statusView.findViewById(R.id.ll_empty_layout_error);
        errorImage = (ImageView) statusView.findViewById(R.id.iv_empty_layout_error);
        errorMessage = (TextView) statusView.findViewById(R.id.tv_empty_layout_error);
        // The retry button forwards to whatever listener is set at click time, so
        // setErrorButtonClickListener may be called at any point after construction without
        // rebinding.
        statusView.findViewById(R.id.btn_empty_layout_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorButtonClickListener != null) {
                    errorButtonClickListener.onClick(v);
                }
            }
        });
        statusView.setVisibility(View.GONE);
        attach();
    }

    // 插到目标 View 所在的位置; 目标还没有父布局时, 等到第一次显示状态时再插入
    private void attach() {
        // Returns early once attached, so calling attach on every show adds the overlay only once.
        // A target not yet inside a ViewGroup is left alone until it is.
        if (statusView.getParent() != null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Inserting at the target's index puts the overlay in the same slot, so it takes the
        // target's place in the layout when the target becomes GONE.
        parent.addView(statusView, parent.indexOfChild(target), target.getLayoutParams());
    }

    public EmptyLayout setEmptyMessage(String message) {
        // The lookup runs on every call, so after setEmptyViewRes this only works if the custom
        // layout reuses this id; otherwise the call does nothing.
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_layout_empty);
        if (textView != null) {
            textView.setText(message);
        }
        return this;
    }

    public void setEmptyImageResId(int resId) {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty_layout_empty);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 用自定义布局作为空数据页
     */
    public void setEmptyViewRes(int layoutId) {
        // Re-adding at the old index keeps the child order. Inflating with statusView as parent
        // gives the new view FrameLayout params, which applyPosition needs to cast and restyle it
        // with the current gravity and margins.
        int index = statusView.indexOfChild(emptyView);
        statusView.removeView(emptyView);
        emptyView = LayoutInflater.from(statusView.getContext()).inflate(layoutId, statusView, false);
        statusView.addView(emptyView, index);
        applyPosition();
        // Starts hidden; showEmpty must be called again to display it.
        emptyView.setVisibility(View.GONE);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        this.errorButtonClickListener = listener;
    }

    public void setShowErrorImage(boolean showErrorImage) {
        this.showErrorImage = showErrorImage;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        applyPosition();
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        applyPosition();
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        applyPosition();
    }

    /**
     * Overwrites gravity and both vertical margins on all three state views each time, so the last
     * setter call applies to every state; left and right margins are untouched.
     */
    private void applyPosition() {
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = gravity;
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            view.setLayoutParams(params);
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void hideLoading() {
        // Clears only when loading is the visible state, so a late hideLoading does not dismiss an
        // empty or error page shown in the meantime.
        if (loadingView.getVisibility() == View.VISIBLE) {
            clear();
        }
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError(ApiError error) {
        networkError = error;
        // A null error clears the message. showErrorImage is read at this moment, so
        // setShowErrorImage only affects later showError calls.
        errorMessage.setText(error == null ? null : error.getMsg());
        errorImage.setVisibility(showErrorImage ? View.VISIBLE : View.GONE);
        show(errorView);
    }

    /**
     * 最近一次 showError 的错误
     */
    public ApiError getNetworkError() {
        return networkError;
    }

    /**
     * 隐藏状态页, 显示目标 View
     */
    public void clear() {
        // The overlay stays in the parent, so a later show only flips visibility again.
        statusView.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
    }

    private void show(View view) {
        // The insertion is retried here for a target that gained its parent after construction.
        attach();
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(view == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
        target.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }
}
