/*
 * Small helpers for visibility, backgrounds, RecyclerView setup and filling an EditText. Only the
 * three visibility helpers check for a null view.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

/**
 * View 工具
 */
public class ViewUtils {

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            // GONE also gives up the view's layout space, unlike invisibleView, which keeps it.
            view.setVisibility(View.GONE);
        }
    }

    public static void invisibleView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // ViewCompat picks the background setter that suits the running platform level.
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * 为列表设置线性布局
     *
     * @param hasFixedSize 列表大小是否不随内容变化
     */
    public static void setLayoutManager(Context context, int orientation, RecyclerView recyclerView, boolean hasFixedSize) {
        // The false argument keeps items in normal order rather than reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public static void setSelection(EditText editText, String text) {
        // Delegates with requestFocus set to true.
        setSelection(editText, text, true);
    }

    /**
     * 填入文字并把光标移到末尾
     *
     * @param requestFocus 是否同时获取焦点
     */
    public static void setSelection(EditText editText, String text, boolean requestFocus) {
        editText.setText(text);
        // The cursor position is read from the text actually stored after setText, so it lands at
        // the true end even if the set text differs from the argument.
        editText.setSelection(editText.getText().length());
        if (requestFocus) {
            editText.requestFocus();
        }
    }
}
