/*
 * Confirmation page for resending an invoice email. It receives the invoice through the intent and
 * prefills the email field from it. On the send button it asks the presenter, which reads the
 * invoice and the trimmed email back through the view interface.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;

/**
 * 重发邮件确认界面
 */
public class ResendInvoiceActivity extends BasePagerActivity<ResendInvoicePresenter> implements IResendInvoiceView{

	private AppCompatEditText et_email;
	private TextView tv_operate;

	public static final void launchActivity(Activity activity, InvoiceHistory invoiceHistory){
		Intent intent = new Intent(activity, ResendInvoiceActivity.class);
		// The record travels as an extra under "invoice", which getInvoiceHistory reads back as a
		// Serializable under the same key.
		intent.putExtra("invoice", invoiceHistory);
		AppUtils.startActivity(activity, intent);
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		// Reuses the detail page's title string.
		setSimpleToolBar(R.string.invoice_history_detail_title);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_resend_invoive;
	}

	@Override
	protected void initView() {
		et_email = (AppCompatEditText) mFinder.find(R.id.et_email);
		tv_operate = (TextView) mFinder.find(R.id.tv_operate);
	}

	@Override
	protected void setListener() {
		tv_operate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_operate: //发送邮件
				mPresenter.resend();
				break;
		}
	}

	@Override
	protected void process() {
		// Created before the prefill. Without an invoice extra, the email field is not prefilled.
		mPresenter = new ResendInvoicePresenter(this);

		InvoiceHistory invoiceHistory = getInvoiceHistory();
		if(invoiceHistory != null){
			String email = invoiceHistory.getEmail();
			// Prefixing "" shows "null" for a missing email; the cursor uses the shown text's length.
			et_email.setText("" + email);
			et_email.setSelection(et_email.getText().length());
		}
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public InvoiceHistory getInvoiceHistory() {
		return (InvoiceHistory) getIntent().getSerializableExtra("invoice");
	}

	@Override
	public String getEmail() {
		// The text is trimmed, so an entry of only spaces becomes empty and is rejected by the
		// presenter's check.
		return et_email.getText().toString().trim();
	}
}
