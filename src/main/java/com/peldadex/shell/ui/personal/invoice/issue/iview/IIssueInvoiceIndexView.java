package com.peldadex.shell.ui.personal.invoice.issue.iview;

import com.peldadex.shell.bean.personal.InvoiceOrder;
import com.peldadex.shell.ui.base.BaseListView;

import java.util.List;

/**
 * 开具发票页面相关视图接口
 **/
public interface IIssueInvoiceIndexView extends BaseListView<InvoiceOrder> {

    /**
     * 设置选中金额
     *
     * @param total 金额
     */
    void setChoseTotalAmount(String total);


    /**
     * 设置全选标签
     * @param isSelect true：全选标签变成选中，false：全选标签变成不选中
     */
    void setAllChoseView(boolean isSelect);

    /**
     * 获取Adapter中全部数据
     * @return 返回Adapter中全部数据
     */
    List<InvoiceOrder> getDatas();
}
