// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh): no registry serves it.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Footer text under the content: pull hint, loading, or no more data. */
public class ClassicsFooter extends TextView {

    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    public void showPulling(boolean release, boolean noMoreData) {
        setText(noMoreData ? REFRESH_FOOTER_ALLLOADED : release ? "释放立即加载" : "上拉加载更多");
    }

    public void showLoading() {
        setText("正在加载...");
    }
}
