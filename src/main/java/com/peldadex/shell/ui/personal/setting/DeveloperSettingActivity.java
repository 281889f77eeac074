/*
 * Debug screen that shows the commercial tenant id stored in CommonSp and lets it be overwritten.
 * process prefills the field from storage, and saving writes the new value, shows a toast, then
 * exits the app three seconds later.
 */
package com.peldadex.shell.ui.personal.setting;

import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;

import com.peldadex.shell.R;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.storage.sp.CommonSp;
import com.peldadex.shell.ui.base.BasePagerActivity;

/**
 * 开发者设置
 */
public class DeveloperSettingActivity extends BasePagerActivity {
    private AppCompatEditText et_group_id;

    private Button btn_save_group_id;


    @Override
    public int getLayoutId() {
        return R.layout.activity_developer_setting;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("调试");
    }

    @Override
    protected void initView() {
        et_group_id = mFinder.find(R.id.et_group_id);
        btn_save_group_id = mFinder.find(R.id.btn_save_group_id);
    }

    @Override
    protected void setListener() {
        btn_save_group_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and saved even when it is empty.
                String tenantId = et_group_id.getText().toString().trim();
                CommonSp.setCommercialTenantId(tenantId);
                toast("保存成功,3秒后关闭应用!");
                // The Handler is bound to the main looper, so exitApp runs on the UI thread; the
                // 3000 ms delay matches the three seconds promised in the toast.
                Handler mainHandler = new Handler(getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShellApplication.getApp().exitApp();
                    }
                },3000);
            }
        });
    }

    @Override
    protected void process() {
        // The field is filled from storage so the current value is visible before any edit.
        String tenantId = CommonSp.getCommercialTenantId();
        et_group_id.setText(tenantId);
    }
}
