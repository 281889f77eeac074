/*
 * Bottom dialog that shows an invoice's details so the user can confirm them. getInstance stores
 * the InvoiceHistory in the fragment arguments, and initPreProperty reads it back from there.
 * initView looks up the views, setListener wires the close icon and the confirm button, and
 * process fills the views from the invoice. Confirming closes the dialog and then passes the same
 * invoice to the listener registered through setOnClickListener.
 */
package com.peldadex.shell.ui.personal.invoice.issue.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BaseBottomDialogFragment;

/**
 * 确认信息BottomFragment
 */
public class ConfirmInfoBottomFragment extends BaseBottomDialogFragment {

    private ImageView iv_close;

    private TextView tv_invoice_content;

    private TextView tv_title_type;

    private LinearLayout ll_company;

    private TextView tv_title;

    private TextView tv_email;

    private TextView tv_tax_sn;


    private TextView tv_operate;

    private InvoiceHistory invoice;

    private OnClickListener listener;


    /**
     * The invoice travels through the arguments Bundle rather than a field, so it is still
     * available when Android recreates the fragment.
     */
    public static final ConfirmInfoBottomFragment getInstance(InvoiceHistory invoice) {
        ConfirmInfoBottomFragment f = new ConfirmInfoBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoice", invoice);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initPreProperty() {
        super.initPreProperty();
        // The key must match the one used in getInstance; a fragment created without arguments
        // gets null from getArguments here and fails.
        this.invoice = (InvoiceHistory) getArguments().getSerializable("invoice");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice_info_confirm;
    }

    @Override
    protected void initView() {
        super.initView();
        this.iv_close = (ImageView) mFinder.find(R.id.iv_close);
        this.tv_invoice_content = (TextView) mFinder.find(R.id.tv_invoice_content);
        this.tv_title_type = (TextView) mFinder.find(R.id.tv_title_type);
        this.ll_company = (LinearLayout) mFinder.find(R.id.ll_company);
        this.tv_title = (TextView) mFinder.find(R.id.tv_title);
        this.tv_email = (TextView) mFinder.find(R.id.tv_email);
        this.tv_tax_sn = (TextView) mFinder.find(R.id.tv_tax_sn);
        this.tv_operate = (TextView) mFinder.find(R.id.tv_operate);
    }

    @Override
    protected void setListener() {
        super.setListener();
        this.iv_close.setOnClickListener(this);
        this.tv_operate.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // When no invoice was passed, every view keeps its layout default.
        if(invoice != null) {
            // Content type 1 shows the category text, and any other value shows the detail text.
            tv_invoice_content.setText((invoice.getInvoiceContent() == 1) ? R.string.invoice_content_category : R.string.invoice_content_detail);
            int titleType = invoice.getTitleType();
            // Only title type 2 counts as personal: the company block is hidden and the title and
            // tax number are cleared. Every other value, unexpected ones included, is shown as a
            // company title.
            if(2 == titleType) {
                tv_title_type.setText(R.string.invoice_title_type_personal);
                ll_company.setVisibility(View.GONE);
                tv_title.setText("");
                tv_tax_sn.setText("");
            } else {
                tv_title_type.setText(R.string.invoice_title_type_company);
                ll_company.setVisibility(View.VISIBLE);
                tv_title.setText(invoice.getTitle());
                tv_tax_sn.setText(invoice.getTaxSn());
            }
            // The email is shown for both personal and company titles.
            tv_email.setText(invoice.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_close:
                close();
                break;
            case R.id.tv_operate:
                // The dialog closes before the listener runs. The listener receives the invoice
                // read from the arguments, which may be null.
                close();
                if(listener != null) {
                    listener.clickConfirm(invoice);
                }
                break;
        }
    }

    /**
     * Returns this so the call can be chained onto getInstance.
     */
    public ConfirmInfoBottomFragment setOnClickListener(OnClickListener lis) {
        this.listener = lis;
        return this;
    }

    public interface OnClickListener {

        void clickConfirm(InvoiceHistory invoice);

    }
}
