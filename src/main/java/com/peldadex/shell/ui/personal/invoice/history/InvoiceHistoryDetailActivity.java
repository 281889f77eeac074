/*
 * Detail page for one past invoice, opened by id through startPage. Each time the page resumes,
 * the presenter fetches the record for the id read back from the intent. It then calls
 * onLoadInvoiceInfo or onLoadError, which fill or hide the content area and toggle the empty/error
 * layout. The loaded record is kept so the resend button can hand it to the resend page. Because
 * loading repeats on every resume, returning from that page refetches the details.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.StringUtils;
import com.peldadex.shell.widget.EmptyLayout;

/**
 * 发票历史详情界面
 */
public class InvoiceHistoryDetailActivity extends BasePagerActivity<InvoiceHistoryDetailPresenter> implements IInvoiceHistoryDetailView{

	private LinearLayout ll_content;
	private TextView tv_date;
	private TextView tv_invoice_content;
	private TextView tv_title_type;
	private TextView tv_invoice_title;
	private TableRow row_invoice_title;
	private View line_invoice_title;
	private TextView tv_invoice_total;
	private TableRow row_tax_sn;
	private TextView tv_tax_sn;
	private View line_tax_sn;
	private TableRow row_remark;
	private TextView tv_remark;
	private View line_remark;
	private TableRow row_address;
	private TextView tv_address;
	private View line_address;
	private TableRow row_bank_account;
	private TextView tv_bank_account;
	private TextView tv_email;
	private TextView tv_operate;

	/**
	 * Set only after a successful load. While it is null, the resend button does nothing.
	 */
	private InvoiceHistory invoiceHistory;

	public static void startPage(Activity activity, String id){
		Intent intent = new Intent(activity, InvoiceHistoryDetailActivity.class);
		// The extra key must match the one getInvoiceId reads.
		intent.putExtra("invoice_id", id);
		AppUtils.startActivity(activity, intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_invoice_history_detail;
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.invoice_history_detail_title);
	}

	@Override
	protected void initView() {
		ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
		tv_date = (TextView) mFinder.find(R.id.tv_date);
		tv_invoice_content = (TextView) mFinder.find(R.id.tv_invoice_content);
		tv_title_type = (TextView) mFinder.find(R.id.tv_title_type);
		tv_invoice_title = (TextView) mFinder.find(R.id.tv_invoice_title);
		row_invoice_title = (TableRow) mFinder.find(R.id.row_invoice_title);
		line_invoice_title = mFinder.find(R.id.line_invoice_title);
		tv_invoice_total = (TextView) mFinder.find(R.id.tv_invoice_total);
		row_tax_sn = (TableRow) mFinder.find(R.id.row_tax_sn);
		tv_tax_sn = (TextView) mFinder.find(R.id.tv_tax_sn);
		line_tax_sn = mFinder.find(R.id.line_tax_sn);
		row_remark = (TableRow) mFinder.find(R.id.row_remark);
		tv_remark = (TextView) mFinder.find(R.id.tv_remark);
		line_remark = mFinder.find(R.id.line_remark);
		row_address = (TableRow) mFinder.find(R.id.row_address);
		tv_address = (TextView) mFinder.find(R.id.tv_address);
		line_address = mFinder.find(R.id.line_address);
		row_bank_account = (TableRow) mFinder.find(R.id.row_bank_account);
		tv_bank_account = (TextView) mFinder.find(R.id.tv_bank_account);
		tv_email = (TextView) mFinder.find(R.id.tv_email);
		tv_operate = (TextView) mFinder.find(R.id.tv_operate);
	}

	@Override
	protected void setListener() {
		tv_operate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_operate: //重发邮件
				if(invoiceHistory != null){
					ResendInvoiceActivity.launchActivity(this, invoiceHistory);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, not only the first, and relies on process having already
		// created the presenter.
		mPresenter.loadData();
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		// Uses ll_content found in initView, so the empty layout can only be built after the views
		// are looked up.
		mEmptyLayout = new EmptyLayout(this, ll_content);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.loadData();
			}
		});
	}

	@Override
	protected void process() {
		mPresenter = new InvoiceHistoryDetailPresenter(this);
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public String getInvoiceId() {
		return getIntent().getStringExtra("invoice_id");
	}

	@Override
	public void onLoadInvoiceInfo(InvoiceHistory invoiceHistory) {
		// A null record skips everything below, leaving both the content area and the empty layout
		// as they were.
		if(invoiceHistory != null){
			this.invoiceHistory = invoiceHistory;

			// Type 2 hides the title, tax number, remark, address and bank account rows along with
			// their separators. Type 1 shows them, and any other value hides them as well. The
			// bank account row has no separator of its own to toggle.
			int titleType = invoiceHistory.getTitleType();
			if(2 == titleType){
				row_invoice_title.setVisibility(View.GONE);
				line_invoice_title.setVisibility(View.GONE);
				row_tax_sn.setVisibility(View.GONE);
				line_tax_sn.setVisibility(View.GONE);
				row_remark.setVisibility(View.GONE);
				line_remark.setVisibility(View.GONE);
				row_address.setVisibility(View.GONE);
				line_address.setVisibility(View.GONE);
				row_bank_account.setVisibility(View.GONE);
			}else if(1 == titleType){
				row_invoice_title.setVisibility(View.VISIBLE);
				line_invoice_title.setVisibility(View.VISIBLE);
				row_tax_sn.setVisibility(View.VISIBLE);
				line_tax_sn.setVisibility(View.VISIBLE);
				row_remark.setVisibility(View.VISIBLE);
				line_remark.setVisibility(View.VISIBLE);
				row_address.setVisibility(View.VISIBLE);
				line_address.setVisibility(View.VISIBLE);
				row_bank_account.setVisibility(View.VISIBLE);
			}else{
				row_invoice_title.setVisibility(View.GONE);
				line_invoice_title.setVisibility(View.GONE);
				row_tax_sn.setVisibility(View.GONE);
				line_tax_sn.setVisibility(View.GONE);
				row_remark.setVisibility(View.GONE);
				line_remark.setVisibility(View.GONE);
				row_address.setVisibility(View.GONE);
				line_address.setVisibility(View.GONE);
				row_bank_account.setVisibility(View.GONE);
			}

			// Concatenating with "" turns a null field into the text "null" instead of failing.
			tv_date.setText("" + invoiceHistory.getDate());
			// A content value of 1 shows the category text and any other value shows the detail
			// text. A title type of 2 reads as personal, and anything else reads as company.
			tv_invoice_content.setText(invoiceHistory.getInvoiceContent() == 1 ? R.string.invoice_content_category : R.string.invoice_content_detail);
			tv_title_type.setText(invoiceHistory.getTitleType() == 2 ? R.string.invoice_title_type_personal : R.string.invoice_title_type_company);
			tv_invoice_title.setText("" + invoiceHistory.getTitle());
			tv_tax_sn.setText("" + invoiceHistory.getTaxSn());
			// The formatted amount gets the yuan suffix; for example, a formatted total of "100"
			// is shown as "100元".
			tv_invoice_total.setText(StringUtils.subZeroAndDot(invoiceHistory.getInvoiceTotal()) + "元");
			tv_remark.setText("" + invoiceHistory.getRemark());
			tv_address.setText("" + invoiceHistory.getAddress());
			tv_bank_account.setText("" + invoiceHistory.getBankAccount());
			tv_email.setText("" + invoiceHistory.getEmail());

			// Clears any error overlay that onLoadError may have shown earlier, then reveals the
			// content.
			mEmptyLayout.clear();
			ll_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadError(ApiError apiError) {
		mEmptyLayout.showError(apiError);
		// INVISIBLE hides the stale content while keeping its space in the layout. A later
		// successful load makes it visible again.
		ll_content.setVisibility(View.INVISIBLE);
	}
}
