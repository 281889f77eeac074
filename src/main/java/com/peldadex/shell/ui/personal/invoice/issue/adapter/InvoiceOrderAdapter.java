/*
 * Binds each invoiceable order to one recycled list row, filling its date, order type name, order
 * number and formatted amount, and marking whether the order is chosen.
 */
package com.peldadex.shell.ui.personal.invoice.issue.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.personal.InvoiceOrder;
import com.peldadex.shell.utils.StringUtils;

/**
 * 可开发票列表Adapter
 **/
public class InvoiceOrderAdapter extends CpxRecyclerViewAdapter<InvoiceOrder> {

    /**
     * Uses the adapter's default row layout; the second constructor lets a caller supply a
     * different layout, which must still contain the same view ids.
     */
    public InvoiceOrderAdapter(RecyclerView parent) {
        super(parent, R.layout.recycle_item_invoice_order);
    }

    public InvoiceOrderAdapter(RecyclerView parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, InvoiceOrder data) {
        helper.setText(R.id.tv_order_createTime, data.getDate());
        helper.setText(R.id.tv_order_type, data.getOrderTypeModel().getTypeName());
        helper.setText(R.id.tv_order_sn, data.getOrderSn());
        // The invoice total goes through subZeroAndDot first, and that result is passed to
        // formatAmountWithYuan with two text-size dimensions.
        helper.setText(R.id.tv_order_amount, StringUtils.formatAmountWithYuan(StringUtils.subZeroAndDot(data.getInvoiceTotal()), R.dimen.text_size_23, R.dimen.text_size_12));
        ImageView iv_chose=helper.getImageView(R.id.iv_chose);
        // The chosen mark is set from the order's flag on every bind, so a recycled row never
        // keeps the mark of the order it showed before.
        iv_chose.setSelected(data.isChose());
    }


}
