/*
 * Registers itself on the activity's decor view as soon as it is constructed. On each global
 * layout it compares the visible window frame with the root height to judge whether the keyboard
 * is open. The listener hears only changes of state. destroy unregisters the watcher and drops the
 * listener; until it is called, layouts keep being checked.
 */
package com.peldadex.shell.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private OnKeyboardToggleListener listener;
    private boolean keyboardShown;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // This is the height hidden below the visible frame. For example, a root of 1920 with a
        // visible bottom of 1100 gives 820, which is above 480, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        // 可见区域被遮住超过屏幕的 1/4 时认为键盘弹出
        boolean shown = keyboardHeight > screenHeight / 4;
        // An unchanged state returns early, so repeated layouts do not repeat callbacks.
        if (shown == keyboardShown) {
            return;
        }
        // The state is updated even without a listener, so a listener set later hears only the
        // next change.
        keyboardShown = shown;
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onKeyboardShown(keyboardHeight);
        } else {
            listener.onKeyboardClosed();
        }
    }

    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }
}
