/*
 * Binds each past invoice to a list row showing the date, a personal or company label, and the
 * formatted total. A title type of 2 selects the personal label and any other value the company
 * label. The separator line is hidden on the first row only, so the list does not begin with a
 * divider.
 */
package com.peldadex.shell.ui.personal.invoice.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceHistory;
import com.peldadex.shell.utils.StringUtils;

public class InvoiceHistoryAdapter extends CpxRecyclerViewAdapter<InvoiceHistory>{

	public InvoiceHistoryAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_invoice_history);
	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, InvoiceHistory item) {
		helper.setText(R.id.tv_date, "" + item.getDate());
		helper.setText(R.id.tv_invoice_type, item.getTitleType() == 2 ? R.string.invoice_title_type_personal : R.string.invoice_title_type_company);
		helper.setText(R.id.tv_invoice_total, "" + StringUtils.subZeroAndDot(item.getInvoiceTotal()));

		if(position == 0){
			helper.setVisibility(R.id.view_line, View.GONE);
		}else{
			helper.setVisibility(R.id.view_line, View.VISIBLE);
		}

	}
}
