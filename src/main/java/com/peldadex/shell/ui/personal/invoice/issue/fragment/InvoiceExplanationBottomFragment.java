/*
 * Bottom sheet that shows a fixed explanation layout; its operate button dismisses the sheet.
 */
package com.peldadex.shell.ui.personal.invoice.issue.fragment;

import android.view.View;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BaseBottomSheetFragment;

public class InvoiceExplanationBottomFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    private TextView tv_operate;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_explanation;
    }

    @Override
    protected void initView() {
        this.tv_operate = (TextView) mFinder.find(R.id.tv_operate);
    }

    @Override
    protected void setViewListener() {
        tv_operate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base sheet handles the click first, and then the operate button dismisses the sheet.
        super.onClick(v);
        switch(v.getId()) {
            case R.id.tv_operate:
                dismiss();
                break;
        }
    }

}
