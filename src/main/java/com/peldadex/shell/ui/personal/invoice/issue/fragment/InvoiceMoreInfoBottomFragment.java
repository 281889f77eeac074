/*
 * Bottom dialog for editing an invoice's remark, address and phone, and bank account. The invoice
 * comes in through the fragment arguments, and initView pre-fills the three fields from it. A text
 * watcher on each field calls textChanged, which writes all three trimmed values back into that
 * same invoice object and passes it to the listener, so edits reach the caller as they are typed.
 * Both the close icon and the operate button only close the dialog, and closing first hides the
 * keyboard of whichever field has focus.
 */
package com.peldadex.shell.ui.personal.invoice.issue.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BaseBottomDialogFragment;

/**
 * 更多信息Fragment
 */
public class InvoiceMoreInfoBottomFragment extends BaseBottomDialogFragment {

    private AppCompatEditText et_remark;

    private AppCompatEditText et_address_phone;

    private AppCompatEditText et_blank_info;

    private ImageView iv_close;

    private TextView tv_operate;

    private InvoiceHistory invoice;

    private InvoiceMoreInfoListener invoiceMoreInfoListener;

    /**
     * The invoice travels through the arguments Bundle, so it is still available when Android
     * recreates the fragment.
     */
    public static final InvoiceMoreInfoBottomFragment getInstance(InvoiceHistory invoice) {
        InvoiceMoreInfoBottomFragment f = new InvoiceMoreInfoBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoice", invoice);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initPreProperty() {
        super.initPreProperty();
        // The key must match the one used in getInstance.
        this.invoice = (InvoiceHistory) getArguments().getSerializable("invoice");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice_more_info;
    }

    @Override
    protected void initView() {
        super.initView();
        this.iv_close = (ImageView) mFinder.find(R.id.iv_close);
        this.et_remark = (AppCompatEditText) mFinder.find(R.id.et_remark);
        this.et_address_phone = (AppCompatEditText) mFinder.find(R.id.et_address_phone);
        this.et_blank_info = (AppCompatEditText) mFinder.find(R.id.et_blank_info);
        this.tv_operate = (TextView) mFinder.find(R.id.tv_operate);

        // The fields are pre-filled only when an invoice was passed; otherwise they start from the
        // layout defaults.
        if(invoice != null) {
            ViewUtils.setSelection(et_remark, invoice.getRemark(), false);
            et_address_phone.setText(invoice.getAddress());
            et_blank_info.setText(invoice.getBankAccount());
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        this.iv_close.setOnClickListener(this);
        this.tv_operate.setOnClickListener(this);

        // All three watchers call the same handler after the text has changed, so an edit in any
        // one field pushes the current values of all three.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanged();
            }
        });

        et_address_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanged();
            }
        });

        et_blank_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanged();
            }
        });

    }

    @Override
    protected void process() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The keyboard is hidden only when one of the three fields holds focus; if none does, nothing
     * happens.
     */
    private void hideSoftInput() {
        View focusView = getFocusView();
        if(focusView != null) {
            AndroidUtils.hideSoftInput(focusView);
        }
    }

    @Override
    protected void preClose() {
        // Runs on the close path, so the keyboard is hidden on every close.
        super.preClose();
        hideSoftInput();
    }

    /**
     * The fields are checked in a fixed order, and the first one that has focus is returned.
     */
    private View getFocusView() {
        if(et_remark.hasFocus()) {
            return et_remark;
        } else if (et_address_phone.hasFocus()) {
            return et_address_phone;
        } else if(et_blank_info.hasFocus()) {
            return et_blank_info;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.iv_close:
                close();
                break;
            // The operate button needs no save step, because every edit has already been written
            // to the invoice and reported through onTextChanged.
            case R.id.tv_operate:
                close();
                break;
        }
    }

    /**
     * Nothing is written to the invoice until a listener is set, so edits made before that call
     * stay only in the fields. The values are trimmed: a remark typed as "  abc " is stored as
     * "abc". The invoice from the arguments is changed in place and handed to the listener, so the
     * caller sees the same instance.
     */
    private void textChanged() {
        if(invoiceMoreInfoListener != null) {
            String remark = et_remark.getText().toString().trim();
            String address = et_address_phone.getText().toString().trim();
            String blank = et_blank_info.getText().toString().trim();
            invoice.setRemark(remark);
            invoice.setAddress(address);
            invoice.setBankAccount(blank);
            invoiceMoreInfoListener.onTextChanged(invoice);
        }
    }

    /**
     * Set this before the user types; textChanged ignores every edit made while no listener is
     * set.
     */
    public void setInvoiceMoreInfoListener(InvoiceMoreInfoListener l) {
        this.invoiceMoreInfoListener = l;
    }

    public interface InvoiceMoreInfoListener {

        void okClick(InvoiceHistory invoice);

        void onTextChanged(InvoiceHistory invoice);
    }

}
