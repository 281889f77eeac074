/*
 * Loads pages of invoiceable orders, tracks which ones the user has chosen, keeps the select-all
 * flag and the chosen total in step with the view, and passes the chosen order ids on to the
 * issuing screen. The chosen state lives on the order objects themselves, which are read back
 * through mView.getDatas(), while isAllSelected only mirrors whether every loaded row is chosen.
 * Each change to the selection ends in setAllChoseStatus, which pushes the flag to the view and
 * recomputes the total.
 */
package com.peldadex.shell.ui.personal.invoice.issue.presenter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.personal.InvoiceOrder;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.network.response.Page;
import com.peldadex.shell.ui.base.BaseListPresenter;
import com.peldadex.shell.ui.personal.invoice.issue.activity.IssueInvoiceActivity;
import com.peldadex.shell.ui.personal.invoice.issue.iview.IIssueInvoiceIndexView;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class IssueInvoiceIndexPresenter extends BaseListPresenter<IIssueInvoiceIndexView, InvoiceOrder> {
    /**
     * Mirror of "every loaded row is chosen"; toggleAllChose flips it instead of rescanning the
     * rows, so it must be rewritten through setAllChoseStatus after any change to the rows.
     */
    private boolean isAllSelected;

    public IssueInvoiceIndexPresenter(IIssueInvoiceIndexView view) {
        super(view);
    }

    @Override
    protected void handleResponse(List<InvoiceOrder> list, boolean isFresh) {
        mView.renderData(list, isFresh);
        // A fresh load, or a further page that brings rows, clears select-all and recomputes the
        // total; an empty further page leaves both as they were.
        if (isFresh) {
            setAllChoseStatus(false);
        } else {
            if (!CommonUtils.isEmpty(list)) {
                setAllChoseStatus(false);
            }
        }
    }

    @Override
    public Observable<CpxResponse<Page<InvoiceOrder>>> getInterface() {
        // minId is inherited from the base list presenter and goes with the common parameters on
        // every page request.
        return ShellRetrofit.getInstance().getShellApi().getInvoiceOrderList(minId, ApiUtils.getCommonParams());
    }

    /**
     * 选择订单
     * return boolean false: 选择到异常值意味着选择失败
     */
    public boolean choseOrder(Order order) {
        if (order == null) {
            return false;
        }
        order.toggleChose();
        // Select-all is recomputed by scanning every row, so choosing the last unchosen row turns
        // it on and unchoosing any row turns it off.
        setAllChoseStatus(isAllChose());
        return true;
    }

    /**
     * 设置全选按钮
     */
    public void setAllChoseStatus(boolean isSelected) {
        isAllSelected = isSelected;
        mView.setAllChoseView(isAllSelected);
        updateChoseOrdersAmount();
    }

    /**
     * 刷新已选订单总金额
     */
    public void updateChoseOrdersAmount() {
        List<InvoiceOrder> orders = mView.getDatas();
        if (CommonUtils.isEmpty(orders)) {
            // With no rows the total is shown as an empty string rather than "0".
            mView.setChoseTotalAmount("");
        } else {
            mView.setChoseTotalAmount(calculateAmount(orders));
        }
    }

    /**
     * 计算已选列表的金额
     */
    private String calculateAmount(List<InvoiceOrder> orders) {
        BigDecimal totalPrice = new BigDecimal(0);
        if (!CommonUtils.isEmpty(orders)) {
            for (InvoiceOrder order : orders) {
                if (order.isChose()) {
                    // Amounts are summed as BigDecimal, so scales combine without float rounding:
                    // "12.50" then "3.5" gives 16.00, shown as "16.00".
                    totalPrice = totalPrice.add(StringUtils.strToBigDecimal(order.getInvoiceTotal()));
                }
            }
            return totalPrice.toString();
        }
        return totalPrice.toString();
    }

    /**
     * 判断是否全选
     *
     * @return 是否全选
     */
    private boolean isAllChose() {
        // An empty or missing list counts as not all chosen, so select-all starts off when there
        // are no rows.
        List<InvoiceOrder> orders = mView.getDatas();
        if (!CommonUtils.isEmpty(orders)) {
            for (Order order : orders) {
                if (!order.isChose()) {
                    return false;
                }
            }
        } else {
            // 如果没数据//默认不选
            return false;
        }

        return true;
    }

    /**
     * 全选按钮
     */
    public void toggleAllChose() {
        List<InvoiceOrder> orders = mView.getDatas();
        if (CommonUtils.isEmpty(orders)) {
            return;
        }
        // The flag is flipped rather than read from the rows, and that value is then written to
        // every row: with two of three chosen and the flag off, all three become chosen.
        isAllSelected = !isAllSelected;
        for (Order order : orders) {
            order.setChose(isAllSelected);
        }
        setAllChoseStatus(isAllSelected);
    }

    /**
     * 获取选中的订单
     */
    private List<InvoiceOrder> getChoseOrders() {
        List<InvoiceOrder> orders = mView.getDatas();
        if (CommonUtils.isEmpty(orders)) {
            // Returns null when there are no rows; nextClick's isEmpty check treats this the same
            // as having nothing chosen.
            return null;
        }
        List<InvoiceOrder> choseOrders = new ArrayList<>();
        for (InvoiceOrder order : orders) {
            if (order.isChose()) {
                choseOrders.add(order);
            }
        }
        return choseOrders;
    }

    /**
     * 下一步
     */
    public void nextClick() {
        List<InvoiceOrder> choseOrders = getChoseOrders();
        if (CommonUtils.isEmpty(choseOrders)) {
            Toasts.showShort(mActivity, "请至少选择一项");
        } else {
            // The filter is keyed on Order, and InvoiceOrder rows are Orders, so each element is
            // written with only its id property. The amount passed along is recomputed from the
            // same chosen list.
            SimplePropertyPreFilter filter = new SimplePropertyPreFilter(Order.class, "id");
            String json = JSONObject.toJSONString(choseOrders, filter, new SerializerFeature[0]);
            IssueInvoiceActivity.launchActivity(mActivity, json, calculateAmount(choseOrders));
        }
    }
}
