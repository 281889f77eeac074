/*
 * Renders one row of the goods cart list and forwards the user's actions, together with the row
 * position, to an OnItemOperateListener. setGoodsInfo binds a BaseGoods to the image, texts,
 * prices, count and enabled or invalid styling. The row listens to its embedded
 * GoodsCountOperateView for add and subtract, and to its own content, delete and check areas.
 * setGoodsInfo must run before any click arrives, because every handler reads goodsInfo. The
 * counts shown and used for decisions are read from the GoodsCart singleton, not from this view's
 * text.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.ui.cart.GoodsCart;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.math.BigDecimal;
import java.util.List;

public class GoodsCartAdapterItem extends LinearLayout implements View.OnClickListener, GoodsCountOperateView.OperateListener {
    private RelativeLayout rl_status;
    private ImageView iv_check_status;
    private RelativeLayout rl_goods_invalid;
    private TextView tv_goods_invalid_tips;
    private ImageView iv_pic;
    private TextView tv_goods_name;
    private TextView tv_goods_price, tv_goods_unit;
    private TextView tv_goods_original_price;
    private TextView tv_goods_specification;
    private TextView tv_goods_tag;
    private View view_line;
    private GoodsCountOperateView layout_count;
    /**
     * May be null; every forward below checks it first, so clicks before a listener is set are
     * ignored.
     */
    private OnItemOperateListener listener;
    private LinearLayout ll_content;
    private Button btn_delete;
    private SwipeLayout swipeLayout;

    /**
     * Both fields are set by setGoodsInfo; position is echoed back in each listener call, and a
     * position of 0 hides the separator line.
     */
    private BaseGoods goodsInfo;
    private int position;

    public GoodsCartAdapterItem(Context context) {
        this(context, null);
    }

    public GoodsCartAdapterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCartAdapterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_goods_cart_adapter_item, this);
        swipeLayout = findViewById(R.id.swipe);

        ll_content = findViewById(R.id.ll_content);
        btn_delete = findViewById(R.id.btn_delete);
        rl_status = findViewById(R.id.rl_status);
        iv_check_status = findViewById(R.id.iv_check_status);
        rl_goods_invalid = findViewById(R.id.rl_goods_invalid);
        tv_goods_invalid_tips = findViewById(R.id.tv_goods_invalid_tips);
        iv_pic = findViewById(R.id.iv_pic);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_goods_unit = findViewById(R.id.tv_goods_unit);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_goods_original_price = findViewById(R.id.tv_goods_original_price);
        // Draws the original price with a strike-through line.
        tv_goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_specification = findViewById(R.id.tv_goods_specification);
        tv_goods_tag = findViewById(R.id.tv_goods_tag);
        view_line = findViewById(R.id.view_line);
        layout_count = findViewById(R.id.layout_count);

        rl_status.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

        layout_count.setOperateListener(this);
        ll_content.setOnClickListener(this);

        setOnClickListener(this);
    }

    public void setGoodsInfo(BaseGoods goodsInfo, int position) {
        this.goodsInfo = goodsInfo;
        this.position = position;

        DefaultGlideLoader.loadListGoodsImage(getContext(), goodsInfo.getDefaultImage(), iv_pic);

        tv_goods_name.setText("" + goodsInfo.getName());

        String specification = goodsInfo.getSpecification();
        // Clearing the text as well as hiding the view keeps a value from an earlier bind from
        // lingering.
        if (TextUtils.isEmpty(specification)) {
            tv_goods_specification.setVisibility(GONE);
            tv_goods_specification.setText("");
        } else {
            tv_goods_specification.setVisibility(VISIBLE);
            tv_goods_specification.setText("" + specification);
        }

        // Each tag gets a leading "/", and substring(1) removes the first one: for ["A","B"] the
        // builder holds "/A/B" and the result is "A/B". A null or empty list leaves the text
        // empty.
        String tags = "";
        List<String> tagList = goodsInfo.getTagNameList();
        if (!CommonUtils.isEmpty(tagList)) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tagList) {
                sb.append("/");
                sb.append(tag);
            }
            tags = sb.toString().substring(1);
        }
        tv_goods_tag.setText("" + tags);

        String unitName = goodsInfo.getUnitName();
        if (TextUtils.isEmpty(unitName)) {
            tv_goods_unit.setText("");
        } else {
            // Shows the unit as a suffix to the price, for example "kg" becomes "/kg".
            tv_goods_unit.setText("/" + unitName);
        }

        tv_goods_price.setText(StringUtils.getGoodsListMoneyFormatString(goodsInfo.getPriceModel().getSalePrice()));
        // The original price is the raw value with a ¥ prefix, unlike the formatted sale price. It
        // is visible only while the price model reports a promotion.
        tv_goods_original_price.setText("¥" + goodsInfo.getPriceModel().getOriginalPrice());

        if (goodsInfo.getPriceModel().isPromotion()) {
            tv_goods_original_price.setVisibility(VISIBLE);
        } else {
            tv_goods_original_price.setVisibility(GONE);
        }

        // The first row has no separator above it.
        if (position == 0) {
            view_line.setVisibility(GONE);
        } else {
            view_line.setVisibility(VISIBLE);
        }

        // The count is set before the enable status, and the enable status may then hide the count
        // control altogether for invalid goods.
        setCount();
        setGoodsEnableStatus();
    }

    /**
     * Enabled goods use the normal palette (D1, D3, Y1), the selectable checkbox and a visible
     * counter. Disabled goods show the invalid overlay, use the invalid colour for all text, get a
     * fixed icon and lose the counter. Since onClick also checks isEnable, a disabled row can only
     * be deleted.
     */
    private void setGoodsEnableStatus() {
        boolean enable = goodsInfo.isEnable();
        if (enable) {
            rl_goods_invalid.setVisibility(GONE);

            tv_goods_name.setTextColor(ResourceUtils.getColor(R.color.D1));
            tv_goods_specification.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_tag.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_original_price.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_unit.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_price.setTextColor(ResourceUtils.getColor(R.color.Y1));

            iv_check_status.setImageResource(R.drawable.selector_general_small_checkbox);
            layout_count.setVisibility(View.VISIBLE);
        } else {
            rl_goods_invalid.setVisibility(VISIBLE);

            tv_goods_name.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_specification.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_tag.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_original_price.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_unit.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_price.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));

            iv_check_status.setImageResource(R.mipmap.goods_cart_unselect_quest_icon);
            layout_count.setVisibility(View.GONE);
        }
    }


    private void setCount() {
        // Reading from GoodsCart means that calling this after the cart changes refreshes the
        // display to the cart's value.
        String count = GoodsCart.getInstance().getGoodsCurrentCount(goodsInfo);
        layout_count.setCount(count);
    }

    /**
     * Drives the selected state of the check icon, which the checkbox selector set for enabled
     * goods uses.
     */
    public void setCheckStatus(boolean checkStatus) {
        iv_check_status.setSelected(checkStatus);
    }

    @Override
    public void onClick(View view) {
        // Content and check clicks act only for enabled goods, while delete works for any goods.
        // The content click passes the goods id; delete and check pass the cart id.
        switch (view.getId()) {
            case R.id.ll_content:
                if (goodsInfo.isEnable()) {
                    if (listener != null) {
                        listener.onClickItem(goodsInfo.getId(), position);
                    }
                }
                break;
            case R.id.btn_delete:
                if (listener != null) {
                    listener.onDeleteGoods(goodsInfo.getCartId(), position);
                }
                break;

            case R.id.rl_status:
                if (goodsInfo.isEnable()) {
                    if (listener != null) {
                        listener.onClickCheck(goodsInfo.getCartId(), position);
                    }
                }
                break;
        }
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called first, and setCount then re-reads the cart. The new number therefore
     * appears only if the listener updated GoodsCart before returning.
     */
    @Override
    public void onClickAdd(String currentCount, ImageView addView) {
        if (listener != null) {
            listener.onClickAdd(goodsInfo.getCartId(), currentCount, position, addView);
            setCount();

        }
    }

    @Override
    public void onClickSubtract(String currentCount) {
        if (listener != null) {
            String count = GoodsCart.getInstance().getGoodsCurrentCount(goodsInfo);
            BigDecimal current = new BigDecimal(count);
            BigDecimal min = new BigDecimal(goodsInfo.getMinSaleCount());
            DebugLog.d(current.toPlainString());
            if (current.compareTo(BigDecimal.ONE) > 0 && current.compareTo(min) >= 1) {
                listener.onClickSubtract(goodsInfo.getCartId(), count, position);
            } else {
                listener.onDeleteGoods(goodsInfo.getCartId(), position);
            }
        }
    }

    /**
     * Tapping the count does nothing for cart rows.
     */
    @Override
    public void onClickCount(String currentCount) {

    }

    /**
     * Lets the owner react to this row's swipe events, such as opening the delete button.
     */
    public void addSwipeListener(SimpleSwipeListener open) {
        swipeLayout.addSwipeListener(open);

    }

    /**
     * Each pos is the position given to setGoodsInfo. onClickAdd also receives the add icon view
     * from the counter.
     */
    public interface OnItemOperateListener {
        void onClickCheck(String cartId, int pos);

        void onClickItem(String goodsId, int pos);

        void onClickAdd(String cartId, String currentCount, int pos, ImageView addView);

        void onClickSubtract(String cartId, String currentCount, int pos);

        void onDeleteGoods(String cartId, int pos);
    }

}
