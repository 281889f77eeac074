/*
 * Handles a scan result passed in the "result" intent extra. process reads the extra and asks
 * canDispatch whether it is recognized. If it is, the matching page has already been opened and
 * this activity finishes; otherwise the raw text is shown in tv_result.
 */
package com.peldadex.shell.ui.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.activity.ScanPayOrderActivity;

public class ScanDispatchActivity extends BasePagerActivity {

    public static final String START_ACTION = "com.peldadex.shell.ScanResult";
    private TextView tv_result;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_dispatch;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("扫描结果");
    }

    @Override
    protected void initView() {
        tv_result = mFinder.find(R.id.tv_result);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void process() {
        String result = getData();

        if (canDispatch(result)) {
            finish();
        } else {
            tv_result.setText(result);
        }
    }

    /**
     * Only non-empty results starting with "self_check_" are dispatched, as the full string, to
     * ScanPayOrderActivity. For example "self_check_12" opens that page and returns true, while
     * "abc", "" or null return false.
     */
    private boolean canDispatch(String result) {

        boolean canDispatch = false;

        if (!TextUtils.isEmpty(result)) {
            //如果是自助扫码点餐
            if (result.startsWith("self_check_")) {
                canDispatch = true;
                ScanPayOrderActivity.startPage(this, result);
            }
        }

        return canDispatch;
    }

    private String getData() {
        return getIntent().getStringExtra("result");
    }
}
