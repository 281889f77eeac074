/*
 * Renders one ordered item: image, name, optional specification, slash-joined tags, a
 * count-and-price line and the line amount. It also shows a button labelled with the refund state
 * when that state is not TYPE_NORMAL. setGoods fills every field from one OrderGoods and keeps it,
 * so a tap on that button hands the same goods to the registered OnClickOperateListener. The
 * amount text colour comes from a styleable attribute read once at construction.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.RefundStatus;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.config.BusinessConstants;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

public class OrderGoodsItemView extends LinearLayout implements View.OnClickListener {

    private OrderGoods goods;

    /**
     * Receives taps on the refund-state button; while it is null, they are dropped.
     */
    private OnClickOperateListener listener;
    private ImageView iv_goods_avatar;
    private TextView tv_goods_name;
    private TextView tv_goods_specification;
    private TextView tv_goods_tag;
    private TextView tv_goods_count;
    private TextView tv_goods_amount;
    private TextView tv_goods_operate;
    /**
     * Colour of the amount text, read once from the view's attributes, with D1 as the default.
     */
    private int amountColor;

    public OrderGoodsItemView(Context context) {
        this(context, null);
    }

    public OrderGoodsItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGoodsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute of the OrderGoodsItemView styleable. It must be read
        // before init, which applies it to the amount view.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OrderGoodsItemView, defStyleAttr, 0);
        amountColor = array.getColor(0, ResourceUtils.getColor(R.color.D1));
        array.recycle();

        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_order_goods_detail, this);
        setOrientation(LinearLayout.VERTICAL);
        iv_goods_avatar = (ImageView) findViewById(R.id.iv_goods_avatar);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_specification = (TextView) findViewById(R.id.tv_goods_specification);
        tv_goods_tag = (TextView) findViewById(R.id.tv_goods_tag);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_goods_amount = (TextView) findViewById(R.id.tv_goods_amount);
        tv_goods_operate = (TextView) findViewById(R.id.tv_goods_operate);
        tv_goods_operate.setOnClickListener(this);

        tv_goods_amount.setTextColor(amountColor);
    }

    /**
     * goods must not be null, since it is dereferenced at once. Every field is rewritten on each
     * call, so a reused row shows nothing of the previous goods.
     */
    public void setGoods(OrderGoods goods) {
        this.goods = goods;

        tv_goods_name.setText(goods.getName());

        if (TextUtils.isEmpty(this.goods.getSpecification())) {
            tv_goods_specification.setVisibility(View.GONE);
        } else {
            tv_goods_specification.setVisibility(View.VISIBLE);
            tv_goods_specification.setText(this.goods.getSpecification());
        }

        String tagName = "";

        List<String> tagNameList = goods.getTagNameList();
        // Each tag is preceded by a slash and the first slash is then dropped: ["Hot", "Large"]
        // builds "/Hot/Large" and becomes "Hot/Large". With no tags the text is empty.
        if (!CommonUtils.isEmpty(tagNameList)) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tagNameList) {
                sb.append("/");
                sb.append(tag);
            }
            tagName = sb.toString().substring(1);
        }

        tv_goods_tag.setText(tagName + "");
        tv_goods_count.setText(StringUtils.formatString(R.string.goods_count_price_unit, goods.getCount(), goods.getSalePrice(), goods.getUnitName()));

        String amount = goods.getAmount();
        // The amount carried by the goods is preferred; only when it is empty is it computed
        // through calculateAmount.
        if (TextUtils.isEmpty(amount)) {
            amount = goods.calculateAmount();
        }

        tv_goods_amount.setText(StringUtils.formatAmount(amount, R.dimen.text_size_17, R.dimen.text_size_13, false));

        DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getFirstImage(), iv_goods_avatar);

        RefundStatus refundStatus = goods.getRefundStatus();
        // The operate button appears only for a refund status other than TYPE_NORMAL. A missing
        // refund status counts as normal and hides it.
        if (refundStatus != null && refundStatus.getStatus() != BusinessConstants.RefundStatus.TYPE_NORMAL) {
            tv_goods_operate.setVisibility(View.VISIBLE);
            tv_goods_operate.setText(refundStatus.getName() + "");
        } else {
            tv_goods_operate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Hands back the goods from the latest setGoods call, which is null if setGoods has never
        // run.
        switch (v.getId()) {
            case R.id.tv_goods_operate:
                if (listener != null) {
                    listener.onClickOperate(goods);
                }
                break;
        }
    }

    public void setOnClickOperateListener(OnClickOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for taps on the refund-state button, given the goods this row shows.
     */
    public interface OnClickOperateListener {
        void onClickOperate(OrderGoods goods);
    }
}
