/*
 * Menu page for invoice management with two tappable rows: one opens the invoice application flow
 * and the other opens the invoice history list. initView finds both rows, and setListener sends
 * their clicks to this activity's onClick. The page loads no data of its own, so process stays
 * empty and no presenter is created.
 */
package com.peldadex.shell.ui.personal.invoice;

import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.shell.R;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.invoice.history.InvoiceHistoryActivity;
import com.peldadex.shell.ui.personal.invoice.issue.activity.IssueInvoiceIndexActivity;
import com.peldadex.shell.utils.AppUtils;

/**
 * 开票管理首页
 */
public class InvoiceManagerActivity extends BasePagerActivity{

	private LinearLayout ll_issue_invoice;
	private LinearLayout ll_invoice_history;

	@Override
	public int getLayoutId() {
		return R.layout.activity_invoice_manager;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.invoice_manager_title);
	}

	@Override
	protected void initView() {
		ll_issue_invoice = (LinearLayout) mFinder.find(R.id.ll_issue_invoice);
		ll_invoice_history = (LinearLayout) mFinder.find(R.id.ll_invoice_history);
	}

	@Override
	protected void setListener() {
		ll_issue_invoice.setOnClickListener(this);
		ll_invoice_history.setOnClickListener(this);
	}

	@Override
	protected void process() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base handler runs first. The clicked row's id then picks the target page, and any
		// other id falls through with no navigation.
		switch (v.getId()) {
			case R.id.ll_issue_invoice: //申请开票
				AppUtils.startActivity(this, IssueInvoiceIndexActivity.class);
				break;
			case R.id.ll_invoice_history: //开票历史
				AppUtils.startActivity(this, InvoiceHistoryActivity.class);
				break;
		}
	}
}
