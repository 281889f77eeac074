/*
 * Provides a plus/minus counter with a count text between the subtract and add areas. Every click
 * is routed through onClick to a single OperateListener together with the current text as the
 * count. The widget never changes its own number; the owner has to call setCount with the new
 * value, as GoodsCartAdapterItem does.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.shell.R;

public class GoodsCountOperateView extends LinearLayout implements View.OnClickListener {
    private TextView tv_count;
    private ImageView iv_add;
    private OperateListener listener;
    private RelativeLayout layout_subtract, layout_add;

    public GoodsCountOperateView(Context context) {
        this(context, null);
    }

    public GoodsCountOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCountOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_goods_count_operate, this);
        setOrientation(HORIZONTAL);
        layout_subtract = findViewById(R.id.layout_subtract);
        tv_count = findViewById(R.id.tv_count);
        layout_add = findViewById(R.id.layout_add);
        iv_add = findViewById(R.id.iv_add);

        setViewListener();
    }

    private void setViewListener() {
        layout_add.setOnClickListener(this);
        layout_subtract.setOnClickListener(this);
        tv_count.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_add:
                clickAdd();
                break;
            case R.id.layout_subtract:
                clickSubtract();
                break;
            case R.id.tv_count:
                clickCount();
                break;
        }
    }

    /**
     * 加
     */
    private void clickAdd() {
        if (listener != null) {
            // Passes the add icon view along with the count, so the listener can use that view.
            listener.onClickAdd(getCurrentCount(), iv_add);
        }
    }

    /**
     * 减
     */
    private void clickSubtract() {
        if (listener != null) {
            listener.onClickSubtract(getCurrentCount());
        }
    }

    /**
     * 输入
     */
    private void clickCount() {
        if (listener != null) {
            listener.onClickCount(getCurrentCount());
        }
    }

    /**
     * Blank text is reported as "0", so listeners always receive a non-empty string.
     */
    private String getCurrentCount() {
        String count = tv_count.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        return count;
    }

    /**
     * A null or empty count leaves the display unchanged. Any value that parses to zero shows as
     * "0", for example "0.00" becomes "0". Other values are shown exactly as given, so "1.50"
     * stays "1.50". A non-numeric string makes Float.valueOf throw NumberFormatException.
     */
    public void setCount(String count) {
        if (!TextUtils.isEmpty(count)) {
            float c = Float.valueOf(count);
            if (c != 0f) {
                tv_count.setText(count);
            } else {
                tv_count.setText("0");
            }
        }
    }

    public void setOperateListener(OperateListener listener) {
        this.listener = listener;
    }

    public interface OperateListener {
        void onClickAdd(String currentCount, ImageView addView);

        void onClickSubtract(String currentCount);

        void onClickCount(String currentCount);
    }
}
