/*
 * Shows an order comment that has already been submitted, in read-only form. It reuses the header
 * layout of the comment form, with the rating bar locked. The launcher passes the order id and
 * type, and process() creates the presenter and requests the detail. On its first call,
 * renderData() builds the header, goods rows and footer; every call then fills them in. The order
 * type decides whether the delivery option or the shop option is displayed, and the footer's text
 * block is hidden when no text was written.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderCommentDetail;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.adapter.CommentDetailGoodsItemAdapter;
import com.peldadex.shell.ui.order.presenter.OrderCommentDetailPresenter;
import com.peldadex.shell.ui.order.view.IOrderCommentDetailView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.WidgetUtils;
import com.peldadex.shell.widget.EmptyLayout;

/**
 * <p>
 * 查看订单评价详情界面 <br>
 */
public class OrderCommentDetailActivity extends BasePagerActivity<OrderCommentDetailPresenter> implements IOrderCommentDetailView {
    private RecyclerView rv;
    private LinearLayout ll_other_comment;
    private TextView tv_anonymous;
    private TextView tv_comment_option_name;
    private TextView tv_comment_option_label;
    private RatingBar rb;
    private TextView tv_comment_text;
    private CommentDetailGoodsItemAdapter mAdapter;

    /**
     * Stores the order id and type under the same keys the getters read. The order and its type
     * model must be non-null.
     */
    public static final void launchActivity(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderCommentDetailActivity.class);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("order_type", order.getOrderTypeModel().getType());
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void loadFinished() {
    }

    @Override
    public void showEmpty() {
        mContentView.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
    }

    /**
     * The placeholder shows the error with a retry button that reloads the detail, and the content
     * stays hidden meanwhile.
     */
    @Override
    public void showError(ApiError error) {
        mEmptyLayout.showError(error);
        mContentView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_comment_detail;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.goods_comment);
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);

        ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, false);
        // Hidden until the first successful renderData() reveals it through showEmpty().
        mContentView.setVisibility(View.GONE);
    }

    private View getHeaderView() {
        View view = View.inflate(this, R.layout.layout_order_comment_header_view, null);
        rb = (RatingBar) view.findViewById(R.id.rb);
        tv_comment_option_name = (TextView) view.findViewById(R.id.tv_comment_option_name);
        tv_comment_option_label = (TextView) view.findViewById(R.id.tv_comment_option_label);
        // Indicator mode makes the stars display-only, which is why no change listener is attached
        // here.
        rb.setIsIndicator(true);
        WidgetUtils.setRatingBarHeight(rb, R.mipmap.star_red);
        return view;
    }

    private View getFooterView() {
        View view = View.inflate(this, R.layout.layout_order_comment_detail_footer_view, null);
        ll_other_comment = (LinearLayout) view.findViewById(R.id.ll_other_comment);
        tv_anonymous = (TextView) view.findViewById(R.id.tv_anonymous);
        tv_comment_text = (TextView) view.findViewById(R.id.tv_comment_text);
        return view;
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Wraps the whole content view, so the placeholder replaces the header and the list
        // together.
        mEmptyLayout = new EmptyLayout(this, mContentView);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.getCommentDetail();
            }
        });
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void process() {
        mPresenter = new OrderCommentDetailPresenter(this);
        mPresenter.getCommentDetail();
    }

    @Override
    public String getOrderId() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public int getOrderType() {
        // A missing type defaults to 2, which sends renderData() down the shop branch.
        return getIntent().getIntExtra("order_type", 2);
    }

    @Override
    public void renderData(OrderCommentDetail detail) {
        // The header and footer are created here, so rb and the footer fields are null before the
        // first call. Later calls reuse them.
        if (mAdapter == null) {
            mAdapter = new CommentDetailGoodsItemAdapter(rv);
            mAdapter.addHeaderView(getHeaderView());
            mAdapter.addFooterView(getFooterView());
            rv.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        }
        CommentOption option;
        int commentLabel;
        // A takeaway order shows the delivery option with the delivery label. Every other type,
        // including the default 2, shows the shop option with the shop label.
        if (getOrderType() == BusinessConstants.OrderType.TAKEAWAY) {
            option = detail.getDeliveryOption();
            commentLabel = R.string.express_delivery_comment_label;
        } else {
            option = detail.getShopOption();
            commentLabel = R.string.shop_comment_label;
        }
        // The option id is parsed as the star count, e.g. an id of "4" shows four stars. A null or
        // empty option leaves the bar unchanged, and a non-numeric id makes Integer.valueOf throw.
        if (option != null && !option.empty()) {
            rb.setRating(Integer.valueOf(option.getId()));
        }
        tv_comment_option_label.setText(commentLabel);
        // A null option gives a blank name; the label is still set.
        tv_comment_option_name.setText(option == null ? "" : option.getName());
        tv_anonymous.setSelected(detail.isAnonymous());
        // Null or empty text hides the whole text block rather than showing an empty box.
        if (TextUtils.isEmpty(detail.getCommentText())) {
            ll_other_comment.setVisibility(View.GONE);
        } else {
            ll_other_comment.setVisibility(View.VISIBLE);
            tv_comment_text.setText(detail.getCommentText());
        }
        mAdapter.setDatas(detail.getGoodsList());
        showEmpty();
    }
}
