/*
 * Covers the invoice screens for a logged-in user: the invoice home links, choosing served orders
 * to invoice, and the company invoice form with its validation. It also covers the history, detail
 * and resend screens. Orders come from the fixture server's servedOrder. An issued invoice is
 * created by calling the app's issueInvoice API directly, so the history tests do not depend on
 * the form. Screens are built straight from intents with open, and the next screen's intent is
 * read from the current activity's shadow; results are checked against the invoices list in the
 * server's user record.
 */
package com.peldadex.shell.ui.personal;

import com.peldadex.shell.HomeOrderFixtures;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.R;
import com.peldadex.shell.network.ShellRetrofit;
import com.peldadex.shell.network.api.ApiUtils;
import com.peldadex.shell.ui.personal.invoice.InvoiceManagerActivity;
import com.peldadex.shell.ui.personal.invoice.history.InvoiceHistoryActivity;
import com.peldadex.shell.ui.personal.invoice.history.InvoiceHistoryDetailActivity;
import com.peldadex.shell.ui.personal.invoice.history.ResendInvoiceActivity;
import com.peldadex.shell.ui.personal.invoice.issue.activity.IssueInvoiceActivity;
import com.peldadex.shell.ui.personal.invoice.issue.activity.IssueInvoiceIndexActivity;
import com.peldadex.shell.ui.personal.invoice.issue.fragment.InvoiceMoreInfoBottomFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.peldadex.shell.ui.personal.TestBackend.await;
import static com.peldadex.shell.HomeOrderFixtures.row;
import static com.peldadex.shell.HomeOrderFixtures.server;
import static com.peldadex.shell.HomeOrderFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    private String phone;

    @Before
    public void login() throws Exception {
        phone = HomeOrderFixtures.login();
    }

    /**
     * Creates and sets up the activity with the given intent, without going through the screen
     * that would normally start it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Expects the toast right after the click, so the check must show its toast within the click
     * itself.
     */
    private static void clickForToast(Activity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Fragment transactions commit later, so the test polls by tag before reading the sheet's
     * view.
     */
    private static View sheet(FragmentActivity activity, String tag) throws Exception {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A company invoice for one served order, issued through the app's API. */
    private String issuedInvoice() throws Exception {
        // servedOrder returns an order number; the id list needs the order's id field.
        String orderId = server().order(server().servedOrder(phone)).getString("id");
        String content = "{\"title_type\":1,\"title\":\"某某公司\",\"tax_sn\":\"91440300TAX\",\"email\":\"old@example.com\",\"invoice_content\":1}";
        // Blocks on the first emission, so the invoice exists on the server before the method
        // returns. The id returned is that of the first invoice in the user's list.
        ShellRetrofit.getInstance().getShellApi().issueInvoice(content, 1, "[{\"id\":\"" + orderId + "\"}]", ApiUtils.getCommonParams())
                .toBlocking().first();
        return server().user(phone).getJSONArray("invoices").getJSONObject(0).getString("id");
    }

    @Test
    public void invoiceHomeOpensIssueAndHistory() {
        InvoiceManagerActivity home = open(InvoiceManagerActivity.class, new Intent());
        home.findViewById(R.id.ll_issue_invoice).performClick();
        assertEquals(IssueInvoiceIndexActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ll_invoice_history).performClick();
        assertEquals(InvoiceHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenOrdersGoToTheInvoiceFormWithTheirTotal() throws Exception {
        // Two served orders, so the list must show two rows.
        server().servedOrder(phone);
        String newest = server().servedOrder(phone);
        IssueInvoiceIndexActivity index = open(IssueInvoiceIndexActivity.class, new Intent());
        RecyclerView rv = (RecyclerView) index.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 2);
        clickForToast(index, R.id.tv_operate, "请至少选择一项");

        // Row 0 is the newest order, as the id_list check below confirms; selecting it sets the
        // total to 43.
        row(rv, 0).performClick();
        assertEquals("¥43", text(index, R.id.tv_total_amount));
        index.findViewById(R.id.tv_operate).performClick();
        Intent form = shadowOf(index).getNextStartedActivity();
        assertEquals(IssueInvoiceActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the amount with two decimals and the selected ids as a JSON array.
        assertEquals("43.00", form.getStringExtra("amount"));
        assertEquals("[{\"id\":\"" + server().order(newest).getString("id") + "\"}]", form.getStringExtra("id_list"));
    }

    @Test
    public void companyInvoiceIsCheckedThenSubmitted() throws Exception {
        String orderId = server().order(server().servedOrder(phone)).getString("id");
        IssueInvoiceActivity form = open(IssueInvoiceActivity.class,
                new Intent().putExtra("id_list", "[{\"id\":\"" + orderId + "\"}]").putExtra("amount", "43"));
        assertEquals("43", text(form, R.id.tv_amount));
        // The toasts follow the order in which the form checks fields: content, type, title, tax
        // number, email, then email format. Each step fills only the field the previous toast
        // asked for.
        clickForToast(form, R.id.tv_operate, "请先选择发票内容");
        form.findViewById(R.id.tv_goods_detail).performClick();
        clickForToast(form, R.id.tv_operate, "请先选择发票类型");
        form.findViewById(R.id.tv_company).performClick();
        clickForToast(form, R.id.tv_operate, "发票抬头不能为空");
        type(form.getWindow().getDecorView(), R.id.et_invoice_title, "某某公司");
        clickForToast(form, R.id.tv_operate, "税号不能为空");
        type(form.getWindow().getDecorView(), R.id.et_tax_sn, "91440300TAX");
        clickForToast(form, R.id.tv_operate, "邮箱不能为空");
        type(form.getWindow().getDecorView(), R.id.et_email, "me@example");
        // me@example passes the empty check but fails the format check.
        clickForToast(form, R.id.tv_operate, "请输入正确的邮箱格式");
        type(form.getWindow().getDecorView(), R.id.et_email, "me@example.com");

        // no earlier invoice: the more-info sheet still takes the remark
        form.findViewById(R.id.ll_more_info).performClick();
        type(sheet(form, InvoiceMoreInfoBottomFragment.class.getName()), R.id.et_remark, "加急");
        // The more-info summary counts filled extras, so the remark alone gives 1.
        assertEquals("已填写1项", text(form, R.id.tv_more));

        form.findViewById(R.id.tv_operate).performClick();
        // A valid form first shows a sheet tagged confirm, and only that sheet's button sends the
        // request.
        View confirm = sheet(form, "confirm");
        assertEquals("某某公司", text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.tv_operate).performClick();

        await(form::isFinishing);
        JSONObject invoice = server().user(phone).getJSONArray("invoices").getJSONObject(0);
        assertEquals("91440300TAX", invoice.getString("tax_sn"));
        assertEquals("加急", invoice.getString("remark"));
        // The goods-detail option is stored as invoice_content 2, and the amount 43 is stored as
        // 43.00.
        assertEquals(2, invoice.getIntValue("invoice_content"));
        assertEquals("43.00", invoice.getString("invoice_total"));
        assertEquals("开票申请已提交，发票将发送至me@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsTheIssuedInvoice() throws Exception {
        String id = issuedInvoice();
        InvoiceHistoryActivity history = open(InvoiceHistoryActivity.class, new Intent());
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("单位", text(row(rv, 0), R.id.tv_invoice_type));
        // The list shows the stored total without decimals.
        assertEquals("43", text(row(rv, 0), R.id.tv_invoice_total));
        row(rv, 0).performClick();
        // Tapping a row opens the detail screen with the invoice id under invoice_id.
        assertEquals(id, shadowOf(history).getNextStartedActivity().getStringExtra("invoice_id"));
    }

    @Test
    public void detailShowsTheCompanyRows() throws Exception {
        InvoiceHistoryDetailActivity detail = open(InvoiceHistoryDetailActivity.class,
                new Intent().putExtra("invoice_id", issuedInvoice()));
        await(() -> text(detail, R.id.tv_invoice_total).equals("43元"));
        assertEquals("某某公司", text(detail, R.id.tv_invoice_title));
        // The tax number row is shown for a company invoice.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.row_tax_sn).getVisibility());
        // invoice_content 1, as sent by issuedInvoice, is shown with this label.
        assertEquals("商品类别", text(detail, R.id.tv_invoice_content));
        assertEquals("old@example.com", text(detail, R.id.tv_email));
    }

    @Test
    public void invoiceMailIsSentAgainToTheNewAddress() throws Exception {
        InvoiceHistoryDetailActivity detail = open(InvoiceHistoryDetailActivity.class,
                new Intent().putExtra("invoice_id", issuedInvoice()));
        await(() -> text(detail, R.id.tv_email).equals("old@example.com"));
        detail.findViewById(R.id.tv_operate).performClick();
        // The detail's operate button starts the resend screen, which is built from that intent
        // and prefilled with the current email.
        ResendInvoiceActivity resend = open(ResendInvoiceActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("old@example.com", text(resend, R.id.et_email));
        type(resend.getWindow().getDecorView(), R.id.et_email, "new@example.com");
        resend.findViewById(R.id.tv_operate).performClick();

        await(resend::isFinishing);
        assertEquals("发票已重新发送至new@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("new@example.com", server().user(phone).getJSONArray("invoices").getJSONObject(0).getString("email"));
        // sent counts mailings: one when the invoice was issued and one for this resend.
        assertTrue(server().user(phone).getJSONArray("invoices").getJSONObject(0).getIntValue("sent") == 2);
    }
}
