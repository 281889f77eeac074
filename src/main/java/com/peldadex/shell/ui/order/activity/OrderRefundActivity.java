/*
 * Collects an after-sales refund request for one goods item of an order. The caller passes the
 * order, the goods item and a type in the intent, and the getters read them back from the intent
 * on each call. When the commit button is pressed, the presenter pulls order, goods, type, remark
 * text and the picture view through the IOrderRefundView methods. Pictures are picked through a
 * bottom sheet that opens camera or album selection for a result. Returned paths are handed to the
 * upload utility and merged into the picture view without duplicates.
 */
package com.peldadex.shell.ui.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.Order;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.ui.base.BasePagerActivity;
import com.peldadex.shell.ui.order.iview.IOrderRefundView;
import com.peldadex.shell.ui.order.presenter.OrderRefundPresenter;
import com.peldadex.shell.ui.order.view.OrderRefundGoodsView;
import com.peldadex.shell.ui.personal.common.BottomSelectPictureModeFragment;
import com.peldadex.shell.ui.personal.help.FeedbackPictureView;
import com.peldadex.shell.utils.PictureUploadUtil;
import com.peldadex.shell.utils.SSPictureUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 订单进行售后申请
 */
public class OrderRefundActivity extends BasePagerActivity<OrderRefundPresenter> implements IOrderRefundView {
    private OrderRefundGoodsView view_goods;

    /**
     * Used by both the camera and the album launch, so onActivityResult handles either result with
     * one case.
     */
    private static final int PICTURE_REQUEST_CODE = 1;

    private FeedbackPictureView picture_view;

    private AppCompatEditText et_remark;

    private TextView tv_refund_amount;

    private TextView tv_commit;

    /**
     * Returns without launching when either the order or the goods is null, so the getters below
     * can expect both extras. The goods object is stored under the key "goods_id", which getGoods
     * reads back with the same key.
     */
    public static void startPage(Activity activity, Order order, OrderGoods goods, int type) {
        if (order == null || goods == null) {
            return;
        }
        Intent intent = new Intent(activity, OrderRefundActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("goods_id", goods);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(R.string.select_refund_type_title);
    }

    @Override
    protected boolean hasBottomSheet() {
        // Reported true because clickAddPicture shows its picture-mode fragment in
        // R.id.bottomsheet.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_refund;
    }

    @Override
    protected void initView() {
        view_goods = (OrderRefundGoodsView) mFinder.find(R.id.view_goods);
        tv_refund_amount = (TextView) mFinder.find(R.id.tv_refund_amount);
        et_remark = (AppCompatEditText) mFinder.find(R.id.et_remark);
        picture_view = (FeedbackPictureView) mFinder.find(R.id.picture_view);
        tv_commit = (TextView) mFinder.find(R.id.tv_commit);
    }

    @Override
    protected void setListener() {
        picture_view.setOnOperateListener(new FeedbackPictureView.OnOperateListener() {
            @Override
            public void onClickAdd(List<String> listData) {
                clickAddPicture();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter does the submission and reads the remark, pictures, order and type
                // back through this view's getters.
                mPresenter.clickComplete();
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new OrderRefundPresenter(this);

        OrderGoods goods = getGoods();
        view_goods.setGoods(getGoods());
        // The refund amount comes from the goods item passed in, shown after a space, a yen sign
        // and another space; for example, an amount of 12.50 displays as " ¥ 12.50".
        tv_refund_amount.setText(" ¥ " + goods.getRefrundAmount());
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public Order getOrder() {
        return (Order) getIntent().getSerializableExtra("order");
    }

    @Override
    public OrderGoods getGoods() {
        return (OrderGoods) getIntent().getSerializableExtra("goods_id");
    }

    @Override
    public int getType() {
        // Defaults to 1 when the caller put no "type" extra.
        return getIntent().getIntExtra("type", 1);
    }

    @Override
    public String getRemark() {
        // Whitespace is trimmed, so a remark of only spaces reaches the presenter as an empty
        // string.
        return et_remark.getText().toString().trim();
    }

    @Override
    public FeedbackPictureView getPictureView() {
        return picture_view;
    }

    @SuppressWarnings("unchecked") @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which leaves the picture list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICTURE_REQUEST_CODE:
                    List<String> selectImgs = (List<String>) data.getSerializableExtra("imgList");
                    // An upload only starts when at least one path came back, but the picture view
                    // is updated either way.
                    if (selectImgs.size() != 0) {
                        PictureUploadUtil.getInstance().startUploadPicture(selectImgs, null);
                    }
                    picture_view.setPictureList(getFormatImageList(selectImgs));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 合并两个集合，去掉重复项的同时不改变元素的顺序
     */
    private List<String> getFormatImageList(List<String> newList) {
        // The old pictures go into the LinkedHashSet first and keep their places. For example, old
        // [a, b] and new [b, c] give [a, b, c].
        List<String> oldList = picture_view.getPictureList();
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(oldList);
        set.addAll(newList);
        return new ArrayList<String>(set);
    }

    private void clickAddPicture() {
        BottomSelectPictureModeFragment fragment = new BottomSelectPictureModeFragment();
        fragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                // The camera and album launches both pass the current picture list and the same
                // value 3, and both use PICTURE_REQUEST_CODE so the picked paths reach the merge
                // in onActivityResult.
                startActivityForResult(SSPictureUtil.selectPictureByCamera(picture_view.getPictureList(),
                        3, getCpxActivity()), PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                startActivityForResult(SSPictureUtil.selectPictureByBucket(picture_view.getPictureList(),
                        3, getCpxActivity()), PICTURE_REQUEST_CODE);
            }
        });
        fragment.show(getSupportFragmentManager(), R.id.bottomsheet);
    }
}
