/*
 * Collects a new comment for one order: a star rating, free text and an anonymous flag, shown
 * above and below the order's goods. The launcher puts the order id, order type and origin into
 * the intent, and the getters read them back for the presenter. process() creates the presenter
 * and requests the comment template. On the first response, renderData() builds the header (rating
 * bar) and the footer (text box, anonymous toggle) and shows the submit button. Rating changes,
 * anonymous taps and submit clicks go to the presenter, which sends its state back through
 * setStarCommentView() and setAnonymousView().
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.network.response.OrderCommentTemplateResponse;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.adapter.CommentGoodsItemAdapter;
import com.peldadex.shell.ui.order.presenter.CreateOrderCommentPresenter;
import com.peldadex.shell.ui.order.view.ICreateOrderCommentView;
import com.peldadex.shell.utils.AppUtils;
import com.peldadex.shell.utils.WidgetUtils;
import com.peldadex.shell.widget.EmptyLayout;

/**
 * The activity is its own RatingBar listener, so star changes reach the presenter. The header and
 * footer fields stay null until the first renderData() call inflates them.
 */
public class CreateOrderCommentActivity extends BasePagerActivity<CreateOrderCommentPresenter> implements ICreateOrderCommentView, RatingBar.OnRatingBarChangeListener {
    private RecyclerView rv;
    private TextView tv_operate;
    private TextView tv_comment_option_name;
    private TextView tv_comment_option_label;
    private RatingBar rb;
    private AppCompatEditText et_comment_text;
    private TextView tv_anonymous;
    private CommentGoodsItemAdapter mAdapter;

    /**
     * Reads the order's id and type before starting, so the order and its type model must be
     * non-null. The extra keys must match the ones the getters below read.
     */
    public static final void launchActivity(Activity activity, Order order, int from) {
        Intent intent = new Intent(activity, CreateOrderCommentActivity.class);
        intent.putExtra("from", from);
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

    /**
     * Despite its name, this is the success path: it shows the submit button and clears the
     * placeholder over the list.
     */
    @Override
    public void showEmpty() {
        tv_operate.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
    }

    /**
     * Hides the submit button so nothing can be sent while the template is missing. The error
     * view's button retries the load.
     */
    @Override
    public void showError(ApiError error) {
        tv_operate.setVisibility(View.GONE);
        mEmptyLayout.showError(error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order_comment;
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);
        tv_operate = (TextView) mFinder.find(R.id.tv_operate);

        ViewUtils.setLayoutManager(this, LinearLayoutManager.VERTICAL, rv, false);

        // Stays hidden until renderData() succeeds, because submitting reads the rating and text
        // views, which exist only after the header and footer are built.
        tv_operate.setVisibility(View.GONE);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.goods_comment);
    }

    private View getHeaderView() {
        View view = View.inflate(this, R.layout.layout_order_comment_header_view, null);
        rb = (RatingBar) view.findViewById(R.id.rb);
        tv_comment_option_name = (TextView) view.findViewById(R.id.tv_comment_option_name);
        tv_comment_option_label = (TextView) view.findViewById(R.id.tv_comment_option_label);

        // Registered before any rating is set, so every later change reaches onRatingChanged(),
        // including changes made from code.
        rb.setOnRatingBarChangeListener(this);
        WidgetUtils.setRatingBarHeight(rb, R.mipmap.star_red);
        // order type 1 is rated on the delivery, others on the shop
        int commentLabel = getOrderType() == BusinessConstants.OrderType.TAKEAWAY ? R.string.express_delivery_comment_label : R.string.shop_comment_label;
        tv_comment_option_label.setText(commentLabel);
        return view;
    }

    private View getFooterView() {
        View view = View.inflate(this, R.layout.layout_order_comment_footer_view, null);
        et_comment_text = (AppCompatEditText) view.findViewById(R.id.et_comment_text);
        tv_anonymous = (TextView) view.findViewById(R.id.tv_anonymous);
        // onClick() handles this tap and routes it to the presenter's anonymous toggle.
        tv_anonymous.setOnClickListener(this);
        return view;
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Wraps the list, so the loading and error placeholders cover the goods rows.
        mEmptyLayout = new EmptyLayout(this, rv);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.getCommentTemplate();
            }
        });
    }

    @Override
    protected void setListener() {
        tv_operate.setOnClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new CreateOrderCommentPresenter(this);
        mPresenter.getCommentTemplate();
    }

    @Override
    public String getOrderId() {
        return getIntent().getStringExtra("order_id");
    }

    @Override
    public int getOrderType() {
        // Falls back to 2 when the extra is missing. The header treats 2 as a non-takeaway order
        // and labels it as a shop comment.
        return getIntent().getIntExtra("order_type", 2);
    }

    @Override
    public int getFrom() {
        // Defaults to 0 when the launcher set no origin.
        return getIntent().getIntExtra("from", 0);
    }

    @Override
    public void renderData(OrderCommentTemplateResponse response) {
        // Adapter, header and footer are built only on the first response. A retry reuses them and
        // only replaces the goods list, so the rating and text already entered stay in place.
        if (mAdapter == null) {
            mAdapter = new CommentGoodsItemAdapter(rv, true);
            mAdapter.addHeaderView(getHeaderView());
            mAdapter.addFooterView(getFooterView());
            rv.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        }
        mAdapter.setDatas(response.getGoodsList());
        showEmpty();
    }

    @Override
    public void setStarCommentView(CommentOption comment) {
        // A null option blanks the caption rather than leaving the previous name visible.
        if (comment == null) {
            tv_comment_option_name.setText("");
        } else {
            tv_comment_option_name.setText(comment.getName());
        }
    }

    @Override
    public void setAnonymousView(boolean anonymous) {
        tv_anonymous.setSelected(anonymous);
    }

    @Override
    public String getCommentText() {
        // Trimmed, so text made only of spaces reaches the presenter as an empty string. The
        // footer must already exist, which means renderData() has run.
        return et_comment_text.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Ids not listed below fall through with no action
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_operate:
                mPresenter.submitComment();
                break;
            case R.id.tv_anonymous:
                mPresenter.toggleAnonymous();
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is cut down to whole stars before it reaches the presenter, e.g. 3.5
        // becomes 3.
        mPresenter.setStarComment((int) rating);
    }
}
