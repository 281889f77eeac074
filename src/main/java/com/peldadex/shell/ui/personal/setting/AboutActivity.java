/*
 * Shows the app version together with a hidden gesture: tapping the logo more than ten times in
 * quick succession opens the developer settings. clickCount and lastClickTime together hold the
 * current tap streak.
 */
package com.peldadex.shell.ui.personal.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;

public class AboutActivity extends BasePagerActivity {
    private int clickCount = 0;
    private long lastClickTime = 0;

    //控件
    private TextView tv_version;
    private ImageView iv_logo;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.about_us);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        tv_version = mFinder.find(R.id.tv_version);
        iv_logo = mFinder.find(R.id.iv_logo);
    }

    @Override
    protected void setListener() {
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogo();
            }
        });
    }

    @Override
    protected void process() {
        String versionName = AndroidUtils.getVersionName();
        tv_version.setText("版本:v" + versionName);
    }

    /**
     * 连续快速点击logo超过10次后进入开发者设置
     */
    public void clickLogo() {
        long nowTime = System.currentTimeMillis();
        // The first tap of a streak (lastClickTime 0), or a tap within 500 ms of the previous one,
        // extends the streak. A slower tap resets it without counting itself, so the next tap
        // starts over. With taps 400 ms apart, the eleventh tap opens the screen because the check
        // is > 10.
        if (lastClickTime == 0 || nowTime - lastClickTime < 500) {
            lastClickTime = nowTime;
            clickCount++;
            if (clickCount > 10) {
                AppUtils.startActivity(this, DeveloperSettingActivity.class);
                // The streak is reset after opening, so coming back to this screen needs a fresh
                // run of taps.
                lastClickTime = 0;
                clickCount = 0;
            }
        } else {
            lastClickTime = 0;
            clickCount = 0;
        }
    }
}
