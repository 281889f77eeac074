/*
 * Displays one ordered goods item on a refund screen. The constructors inflate a fixed layout and
 * cache its child views. setGoods then fills the name, the specification, the slash-joined tags,
 * the count line, the amount and the image from an OrderGoods. The amount text color is fixed to a
 * color resource at init. Nothing is shown until setGoods has been called.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

public class OrderRefundGoodsView extends LinearLayout {

    private ImageView iv_goods_avatar;
    private TextView tv_goods_name;
    private TextView tv_goods_specification;
    private TextView tv_goods_tag;
    private TextView tv_goods_count;
    private TextView tv_goods_amount;

    /**
     * Last goods passed to setGoods; it is only read inside that method.
     */
    private OrderGoods goods;

    public OrderRefundGoodsView(Context context) {
        this(context, null);
    }

    public OrderRefundGoodsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderRefundGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view itself, so every findViewById below resolves against
     * children of this LinearLayout.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_order_refund_goods_view, this);
        setOrientation(VERTICAL);

        iv_goods_avatar = (ImageView) findViewById(R.id.iv_goods_avatar);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_specification = (TextView) findViewById(R.id.tv_goods_specification);
        tv_goods_tag = (TextView) findViewById(R.id.tv_goods_tag);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_goods_amount = (TextView) findViewById(R.id.tv_goods_amount);
        tv_goods_amount.setTextColor(ResourceUtils.getColor(R.color.Y1));
    }

    /**
     * Each call overwrites every bound view, so a reused view keeps no text from a previous item;
     * goods must not be null because its getters are called directly.
     */
    public void setGoods(OrderGoods goods) {
        this.goods = goods;

        tv_goods_name.setText(goods.getName());
        // An empty specification is hidden with GONE so it takes no space; both branches set
        // visibility explicitly, so an earlier GONE is undone when a specification appears.
        if (TextUtils.isEmpty(this.goods.getSpecification())) {
            tv_goods_specification.setVisibility(View.GONE);
        } else {
            tv_goods_specification.setVisibility(View.VISIBLE);
            tv_goods_specification.setText(this.goods.getSpecification());
        }
        String tags = "";
        List<String> tagList = goods.getTagNameList();
        if (!CommonUtils.isEmpty(tagList)) {
            StringBuilder sb = new StringBuilder();
            // A slash is written before each tag and the leading one is cut by substring(1), e.g.
            // ["red", "XL"] builds "/red/XL" and yields "red/XL"; a list that CommonUtils.isEmpty
            // rejects leaves the tag text empty.
            for (String item : tagList) {
                sb.append("/");
                sb.append(item);
            }
            tags = sb.toString().substring(1);
        }
        tv_goods_tag.setText("" + tags);
        tv_goods_count.setText(StringUtils.formatString(R.string.goods_count_price_unit, goods.getCount(), goods.getSalePrice(), goods.getUnitName()));

        String amount = goods.getAmount();
        // An empty amount from getAmount falls back to the value computed by calculateAmount on
        // the goods.
        if (TextUtils.isEmpty(amount)) {
            amount = goods.calculateAmount();
        }
        tv_goods_amount.setText(StringUtils.formatAmount(amount, R.dimen.text_size_17, R.dimen.text_size_13, false));
        DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getFirstImage(), iv_goods_avatar);
    }
}
