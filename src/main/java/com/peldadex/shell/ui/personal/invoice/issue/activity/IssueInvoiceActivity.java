/*
 * Collects the content choice, title type, title, tax number and email for an electronic invoice
 * over a set of orders, checks them, and passes a confirmed record to the presenter for
 * submission. launchActivity puts the order ids and amount into the intent, and getIdList and
 * getAmount read them back. process creates the presenter, shows the amount and asks for the last
 * invoice info; renderData, when given a record, pre-fills the selectors and text fields from it.
 * invoiceMethod and invoiceType change either through renderData or through the selector clicks,
 * and validate requires both before its other checks. The invoice field carries remark, address
 * and bank account, which the more-info sheet updates through onTextChanged and validate copies
 * into the submitted record.
 */
package com.peldadex.shell.ui.personal.invoice.issue.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.RegularUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.personal.invoice.issue.fragment.ConfirmInfoBottomFragment;
import com.peldadex.shell.ui.personal.invoice.issue.fragment.InvoiceMoreInfoBottomFragment;
import com.peldadex.shell.ui.personal.invoice.issue.iview.IIssueInvoiceView;
import com.peldadex.shell.ui.personal.invoice.issue.presenter.IssueInvoicePresenter;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.StringUtils;

public class IssueInvoiceActivity extends BasePagerActivity<IssueInvoicePresenter> implements
		IIssueInvoiceView, InvoiceMoreInfoBottomFragment.InvoiceMoreInfoListener {

	/**
	 * The two extra keys used here must match the keys read in getIdList and getAmount.
	 */
	public static final void launchActivity(Activity activity, String idList, String amount) {
		Intent intent = new Intent(activity, IssueInvoiceActivity.class);
		intent.putExtra("id_list", idList);
		intent.putExtra("amount", amount);
		AppUtils.startActivity(activity, intent);
	}

	private AppCompatEditText et_email; // 邮箱
	private TextView tv_amount;
	private TextView tv_goods_category;
	private TextView tv_goods_detail;
	private TextView tv_company;
	private TextView tv_personal;
	private LinearLayout ll_invoice_title;
	private AppCompatEditText et_invoice_title;
	private AppCompatEditText et_tax_sn;
	private LinearLayout ll_more_info;
	private TextView tv_more;
	private TextView tv_operate;

	private View view_invoice_title_divider;
	private View view_tax_sn_divider;
	private LinearLayout ll_tax_sn;// 从税号开始全部设置为不可见

	/**
	 * -1 means nothing is chosen yet; validate rejects any negative value.
	 */
	private int invoiceMethod = -1; // 发票内容，1为商品类别，2为商品明细
	private int invoiceType = -1; // 发票类型，1为单位，2为个人

	// An empty record until history arrives, so a user with no earlier invoice can still fill in more
	// info and submit.
	private InvoiceHistory invoice = new InvoiceHistory();

	@Override
	public int getLayoutId() {
		return R.layout.activity_issue_invoice;
	}

	@Override
	protected void initView() {
		tv_goods_category = mFinder.find(R.id.tv_goods_category);
		tv_goods_detail = mFinder.find(R.id.tv_goods_detail);
		tv_company = mFinder.find(R.id.tv_company);
		tv_personal = mFinder.find(R.id.tv_personal);
		ll_invoice_title = mFinder.find(R.id.ll_invoice_title);
		et_invoice_title = mFinder.find(R.id.et_invoice_title);
		ll_tax_sn = mFinder.find(R.id.ll_tax_sn);
		et_tax_sn = mFinder.find(R.id.et_tax_sn);
		tv_amount = mFinder.find(R.id.tv_amount);
		ll_more_info = mFinder.find(R.id.ll_more_info);
		tv_more = mFinder.find(R.id.tv_more);
		et_email = mFinder.find(R.id.et_email);
		view_invoice_title_divider = mFinder.find(R.id.view_invoice_title_divider);
		view_tax_sn_divider = mFinder.find(R.id.view_tax_sn_divider);
		tv_operate = mFinder.find(R.id.tv_operate);
	}

	@Override
	protected void initToolBar() {
		super.initToolBar();
		setSimpleToolBar(R.string.electronic_invoice);
	}

	@Override
	protected void setListener() {

		tv_goods_category.setOnClickListener(this);
		tv_goods_detail.setOnClickListener(this);
		tv_company.setOnClickListener(this);
		tv_personal.setOnClickListener(this);
		ll_more_info.setOnClickListener(this);
		tv_operate.setOnClickListener(this);
	}

	@Override
	protected void process() {
		mPresenter = new IssueInvoicePresenter(this);
		tv_amount.setText(getAmount()); // shown with or without an earlier invoice
		mPresenter.getLastInvoiceInfo(); // 请求历史开票信息
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return this;
	}

	@Override
	public String getIdList() {
		return getIntent().getStringExtra("id_list");
	}

	@Override
	public String getAmount() {
		return getIntent().getStringExtra("amount");
	}

	@Override
	public void renderData(InvoiceHistory invoice) {
		// With no history the empty record made with the field stays in use.
		if (invoice == null) {
			return;
		}
		// The history record replaces the field, so later more-info edits are applied to it and
		// carried into validate.
		this.invoice = invoice;
		this.invoiceMethod = invoice.getInvoiceContent();
		this.invoiceType = invoice.getTitleType();
		setInvoiceMethodView();
		setInvoiceTypeView();
		// Which field gets ViewUtils.setSelection depends on the type: the title for type 1 and
		// the email otherwise; the other field only gets its text set.
		if (invoiceType == 1) {
			ViewUtils.setSelection(et_invoice_title, invoice.getTitle(), false);
			et_email.setText(invoice.getEmail());
		} else {
			ViewUtils.setSelection(et_email, invoice.getEmail(), false);
			et_invoice_title.setText(invoice.getTitle());
		}
		// The tax number is filled in for every type, even though setInvoiceTypeView hides its row
		// for any type other than 1.
		et_tax_sn.setText(invoice.getTaxSn());
		tv_amount.setText(getAmount());
		setMoreInfoView();
	}

	private void setInvoiceMethodView() {
		// Values of zero or below, including the starting -1, leave both selectors unchanged.
		if (invoiceMethod <= 0) {
			return;
		}
		// Any positive value other than 1 selects detail; for example, 2 gives detail selected and
		// category unselected.
		boolean isCategory = invoiceMethod == 1;
		tv_goods_detail.setSelected(!isCategory);
		tv_goods_category.setSelected(isCategory);
	}

	private void setInvoiceTypeView() {
		if (invoiceType <= 0) {
			return;
		}

		// Type 1 shows the title row, the tax number row, both of their dividers and the more-info
		// row; any other positive type, such as 2, sets all five to GONE.
		boolean isCompany = invoiceType == 1;
		tv_company.setSelected(isCompany);
		tv_personal.setSelected(!isCompany);
		ll_invoice_title.setVisibility(isCompany ? View.VISIBLE : View.GONE);
		view_invoice_title_divider.setVisibility(isCompany ? View.VISIBLE : View.GONE);
		ll_tax_sn.setVisibility(isCompany ? View.VISIBLE : View.GONE);
		view_tax_sn_divider.setVisibility(isCompany ? View.VISIBLE : View.GONE);
		ll_more_info.setVisibility(isCompany ? View.VISIBLE : View.GONE);
		if (!isCompany && invoice.getEmail() != null) { // 如果不为单位，填入之前获得的邮箱
			ViewUtils.setSelection(et_email, invoice.getEmail(), false);
		}
	}

	private void setMoreInfoView() {
		// A count of zero leaves the label blank. If completeMoreInfo reports the count as
		// complete, the label shows the completed string; otherwise it shows the count in the
		// formatted string.
		int completeCount = invoice.completeMoreInfoCount();
		if (completeCount == 0) {
			tv_more.setText("");
		} else if (invoice.completeMoreInfo(completeCount)) {
			tv_more.setText(R.string.completed);
		} else {
			tv_more.setText(StringUtils.formatString(R.string.invoice_complete_more_info_count, completeCount));
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first, and then the switch handles this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_goods_detail: // 按照商品详情
			// A click on the option that is already chosen does nothing, so the views are redrawn
			// only when the value changes.
			if (invoiceMethod != 2) {
				invoiceMethod = 2;
				setInvoiceMethodView();
			}
			break;
		case R.id.tv_goods_category: // 按照商品类别
			if (invoiceMethod != 1) {
				invoiceMethod = 1;
				setInvoiceMethodView();
			}
			break;
		case R.id.tv_company: // 单位
			if (invoiceType != 1) {
				invoiceType = 1;
				setInvoiceTypeView();
			}
			break;
		case R.id.tv_personal: // 个人
			if (invoiceType != 2) {
				invoiceType = 2;
				setInvoiceTypeView();
			}
			break;
		case R.id.ll_more_info: // 其他信息
			moreInfoClick();
			break;
		case R.id.tv_operate: // 下一步
			// validate builds a new record rather than returning the invoice field, and this local
			// name hides that field inside the case.
			InvoiceHistory invoice = validate();
			if (invoice == null) {
				return;
			}
			// submit runs only from the sheet's clickConfirm callback, and it receives the record
			// that the sheet passes back.
			ConfirmInfoBottomFragment.getInstance(invoice)
					.setOnClickListener(new ConfirmInfoBottomFragment.OnClickListener() {
						@Override
						public void clickConfirm(InvoiceHistory invoice) {
							mPresenter.submit(invoice); // 提交开票信息
						}
					}).show(getSupportFragmentManager(), "confirm");
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null after showing a toast on the first failed check. Title and tax number are
	 * required only when the type is 1, and the email is always required and must match the email
	 * pattern. Both the method and the type must be chosen before the other checks run.
	 */
	private InvoiceHistory validate() {
		InvoiceHistory result = new InvoiceHistory();
		if (invoiceMethod < 0) {
			toast("请先选择发票内容");
			return result = null;
		}
		if (invoiceType < 0) {
			toast("请先选择发票类型");
			return result = null;
		}
		// All three inputs are read and trimmed for every type. For type 2, the title and tax
		// number are not checked but are still copied into the result below.
		String title = et_invoice_title.getText().toString().trim();
		String taxSn = et_tax_sn.getText().toString().trim();
		String email = et_email.getText().toString().trim();

		if (invoiceType == 1) {
			if (TextUtils.isEmpty(title)) {
				toast("发票抬头不能为空");
				return result = null;
			}

			if (TextUtils.isEmpty(taxSn)) {
				toast("税号不能为空");
				return result = null;
			}
		}

		if (TextUtils.isEmpty(email)) {
			toast("邮箱不能为空");
			return result = null;
		}

		if (!RegularUtils.isEmail(email)) {
			toast("请输入正确的邮箱格式");
			return result = null;
		}

		// For example, type 2 with an empty title and a valid email reaches this point and gives a
		// record with an empty title.
		result.setInvoiceContent(invoiceMethod);
		result.setTitleType(invoiceType);
		result.setTitle(title);
		result.setTaxSn(taxSn);
		result.setEmail(email);
		result.setInvoiceTotal(getAmount());
		// These three values come from the invoice field: either from history or from more-info
		// edits, or empty if there were neither.
		result.setRemark(invoice.getRemark());
		result.setAddress(invoice.getAddress());
		result.setBankAccount(invoice.getBankAccount());
		return result;
	}

	private void moreInfoClick() {
		// The sheet gets the shared invoice field, and its edits come back through onTextChanged.
		InvoiceMoreInfoBottomFragment fragment = InvoiceMoreInfoBottomFragment.getInstance(invoice);
		fragment.setInvoiceMoreInfoListener(this);
		fragment.show(getSupportFragmentManager(), InvoiceMoreInfoBottomFragment.class.getName());
	}

	@Override
	public void okClick(InvoiceHistory invoice) {
	}

	@Override
	public void onTextChanged(InvoiceHistory invoice) {
		// Only remark, address and bank account are copied into the existing record, so the title,
		// email and other values from history stay as they were; a null argument is ignored.
		if (invoice == null) {
			return;
		}
		this.invoice.setRemark(invoice.getRemark());
		this.invoice.setAddress(invoice.getAddress());
		this.invoice.setBankAccount(invoice.getBankAccount());
		setMoreInfoView(); // 更新完成几项的状态
	}
}
