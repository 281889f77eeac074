/*
 * Wraps either an Activity or a root View and looks up child views by id from whichever one was
 * given, casting the result to the type the caller expects.
 */
package com.peldadex.framework.utils;

import android.app.Activity;
import android.view.View;

/**
 * 在 Activity 或 View 中按 id 查找子 View
 */
public class ViewFinder {

    private final View mRoot;
    private final Activity mActivity;

    public ViewFinder(Activity activity) {
        mActivity = activity;
        mRoot = null;
    }

    public ViewFinder(View root) {
        mRoot = root;
        mActivity = null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment rather than here.
        return (T) (mActivity != null ? mActivity.findViewById(id) : mRoot.findViewById(id));
    }
}
