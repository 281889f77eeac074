/*
 * Shows one goods row in a pre-order list with an operate button whose taps are reported through
 * OnClickOperateListener. The constructor reads the amount color from styled attributes before
 * inflating the layout, because init applies that color. setGoods binds the item and keeps it, so
 * a later tap can hand the same OrderGoods to the registered listener. The view itself is the
 * click listener and dispatches by view id.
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
import com.peldadex.shell.bean.order.OrderGoods;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

public class PreOrderGoodsListItemView extends LinearLayout implements View.OnClickListener {
    private ImageView iv_goods_avatar;
    private TextView tv_goods_name;
    private TextView tv_goods_specification;
    private TextView tv_goods_tag;
    private TextView tv_goods_count;
    private TextView tv_goods_amount;

    /**
     * Item last bound by setGoods; it is handed to the listener when the operate button is tapped.
     */
    private OrderGoods goods;
    private OnClickOperateListener listener;

    /**
     * Amount text color taken from attribute index 0 of the OrderGoodsItemView styleable, with the
     * D1 color resource as the default.
     */
    private int amountColor;

    public PreOrderGoodsListItemView(Context context) {
        this(context, null);
    }

    public PreOrderGoodsListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreOrderGoodsListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute is read before init because init applies amountColor to the amount view;
        // read afterwards, the amount view would keep its layout color. The TypedArray is recycled
        // as soon as the value is copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderGoodsItemView, defStyleAttr, 0);
        amountColor = typedArray.getColor(0, ResourceUtils.getColor(R.color.D1));
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_pre_order_goods_list_item, this);
        setOrientation(VERTICAL);

        iv_goods_avatar = (ImageView) findViewById(R.id.iv_goods_avatar);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_specification = (TextView) findViewById(R.id.tv_goods_specification);
        tv_goods_tag = (TextView) findViewById(R.id.tv_goods_tag);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_goods_amount = (TextView) findViewById(R.id.tv_goods_amount);
        tv_goods_amount.setTextColor(amountColor);
        // Only the operate button is wired to this listener, so onClick sees only that id.
        findViewById(R.id.tv_goods_operate).setOnClickListener(this);
    }

    /**
     * Each call rewrites every bound view, so a recycled row shows nothing of its previous item;
     * goods must not be null because its getters are called directly.
     */
    public void setGoods(OrderGoods goods) {
        this.goods = goods;

        tv_goods_name.setText(goods.getName());
        // Both branches set visibility explicitly, so a row hidden for an empty specification
        // becomes visible again when a later item has one.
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
            // A slash precedes each tag and substring(1) drops the first, e.g. ["red", "XL"] gives
            // "/red/XL" and then "red/XL"; an empty list leaves the text empty.
            for (String item : tagList) {
                sb.append("/");
                sb.append(item);
            }
            tags = sb.toString().substring(1);
        }
        tv_goods_tag.setText("" + tags);
        tv_goods_count.setText(StringUtils.formatString(R.string.goods_count_price_unit, goods.getCount(), goods.getSalePrice(), goods.getUnitName()));

        String amount = goods.getAmount();
        // An empty amount from getAmount falls back to calculateAmount on the same goods.
        if (TextUtils.isEmpty(amount)) {
            amount = goods.calculateAmount();
        }
        tv_goods_amount.setText(StringUtils.formatAmount(amount, R.dimen.text_size_17, R.dimen.text_size_13, false));
        DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getFirstImage(), iv_goods_avatar);
    }

    public void setOnClickOperateListener(OnClickOperateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goods_operate:
                if (listener != null) {
                    listener.onClickOperate(goods);
                }
                break;
        }
    }

    /**
     * Callback that receives the OrderGoods of the row whose operate button was tapped.
     */
    public interface OnClickOperateListener {
        void onClickOperate(OrderGoods goods);
    }
}
