/*
 * A vertical list row that shows one goods item: its picture, name, optional description, unit and
 * specification, sale price, a struck-through original price shown only during a promotion, and a
 * minimum-sale-count note. setGoodsInfo fills every view from a BaseGoods and then calls
 * setGoodsEnableStatus, which recolours the texts and picks the cart icon from the enabled flag,
 * the status name and the sale-time flag. Clicks on the cart icon, the picture and the rest of the
 * row go through onClick to the ItemOperateListener, each carrying the goods last passed to
 * setGoodsInfo. The section header is set separately through setSectionName.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.GoodsStatus;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.utils.StringUtils;

import java.math.BigDecimal;

public class MallGoodsAdatperItemVIew extends LinearLayout implements View.OnClickListener {

    private ImageView              iv_cart;

    private TextView               tv_goods_name;

    private TextView               tv_goods_description;

    private TextView               tv_goods_price;

    private TextView               tv_goods_original_price;

    private TextView               tv_goods_specification;

    private TextView               tv_goods_invalid_tips;

    private TextView               tv_goods_min_sale_count;

    private TextView               tv_section_name;

    private RelativeLayout         rl_goods_invalid;

    private ImageView              iv_pic;

    /**
     * The goods last passed to setGoodsInfo. Every click callback reports this value, so it is
     * null if setGoodsInfo was never called or was last called with null.
     */
    private BaseGoods              goods;

    private ItemOperateListener listener;

    public MallGoodsAdatperItemVIew(Context context) {
        this(context, null);
    }

    public MallGoodsAdatperItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the layout is inflated into this view before the background and
     * orientation are set.
     */
    public MallGoodsAdatperItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
        setOrientation(VERTICAL);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_mall_goods_adapter_item, this);
        tv_section_name = (TextView) findViewById(R.id.tv_section_name);
        rl_goods_invalid = (RelativeLayout) findViewById(R.id.rl_goods_invalid);
        tv_goods_invalid_tips = (TextView) findViewById(R.id.tv_goods_invalid_tips);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_description = (TextView) findViewById(R.id.tv_goods_description);
        tv_goods_min_sale_count = (TextView) findViewById(R.id.tv_goods_min_sale_count);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_original_price = (TextView) findViewById(R.id.tv_goods_original_price);
        // setFlags sets the paint's whole flag set to the strike-through flag, so the original
        // price is always drawn crossed out.
        tv_goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_goods_specification = (TextView) findViewById(R.id.tv_goods_specification);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        iv_cart.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        // The row listens too, so a click anywhere outside the cart icon and picture reaches the
        // default branch of onClick.
        setOnClickListener(this);
    }

    /**
     * A null goods clears the field but leaves the views showing the previous goods. For non-null
     * goods, getUnitModel() and getPriceModel() are dereferenced without checks, so both must be
     * non-null.
     */
    public void setGoodsInfo(BaseGoods goods) {
        this.goods = goods;
        if (goods != null) {
            DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getDefaultImage(), iv_pic);
            // String concatenation turns a null name into the text "null" rather than throwing.
            tv_goods_name.setText("" + goods.getName());
            String description = goods.getDescription();
            if (TextUtils.isEmpty(description)) {
                tv_goods_description.setVisibility(View.GONE);
                tv_goods_description.setText("");
            }
            else {
                tv_goods_description.setVisibility(View.VISIBLE);
                tv_goods_description.setText("" + goods.getDescription());
            }
            String specification = goods.getSpecification();
            // For example, unit "箱" with specification "500g" gives "/箱 500g", and an empty
            // specification gives just "/箱".
            tv_goods_specification.setText("/" + goods.getUnitModel().getName()
                    + (TextUtils.isEmpty(specification) ? "" : " " + specification));
            tv_goods_price.setText(StringUtils.getGoodsListMoneyFormatString(goods.getPriceModel()
                    .getSalePrice()));
            // The sale price goes through StringUtils formatting, while the original price is the
            // raw value with a "¥" prefix.
            tv_goods_original_price.setText("¥" + goods.getPriceModel()
                    .getOriginalPrice());
            if (goods.getPriceModel()
                    .isPromotion()) {
                tv_goods_original_price.setVisibility(View.VISIBLE);
            }
            else {
                tv_goods_original_price.setVisibility(View.GONE);
            }
            // The count is compared against one as a BigDecimal. Only values above one show the
            // note: 5 with unit "箱" shows "5箱起售", while 1 or less hides the view and clears its
            // text.
            BigDecimal minSaleCount = new BigDecimal(goods.getMinSaleCount());
            if (minSaleCount.compareTo(BigDecimal.ONE) > 0) {
                tv_goods_min_sale_count.setVisibility(View.VISIBLE);
                tv_goods_min_sale_count.setText(minSaleCount + goods.getUnitModel()
                        .getName() + "起售");
            }
            else {
                tv_goods_min_sale_count.setVisibility(View.GONE);
                tv_goods_min_sale_count.setText("");
            }
            // This must run after the texts are filled, because it only changes colours, the
            // overlay and the cart icon.
            setGoodsEnableStatus();
        }
    }

    public void setSectionName(String sectionName) {
        if (TextUtils.isEmpty(sectionName)) {
            tv_section_name.setVisibility(View.GONE);
            tv_section_name.setText("");
        }
        else {
            tv_section_name.setVisibility(View.VISIBLE);
            tv_section_name.setText("" + sectionName);
        }
    }

    /**
     * Reads the goods field, so it is only valid after setGoodsInfo has stored non-null goods.
     */
    private void setGoodsEnableStatus() {
        boolean enable = goods.isEnable();
        if (enable) {
            rl_goods_invalid.setVisibility(View.GONE);
            tv_goods_name.setTextColor(ResourceUtils.getColor(R.color.D1));
            tv_goods_description.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_min_sale_count.setTextColor(ResourceUtils.getColor(R.color.R1));
            tv_goods_original_price.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_specification.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_goods_price.setTextColor(ResourceUtils.getColor(R.color.Y1));
            iv_cart.setImageResource(R.mipmap.goods_add_cart_icon);
        }
        else {
            // Disabled goods show the invalid overlay, and every text uses the same invalid
            // colour.
            rl_goods_invalid.setVisibility(View.VISIBLE);
            tv_goods_name.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_description.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_min_sale_count.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_original_price.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_price.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            tv_goods_specification.setTextColor(ResourceUtils.getColor(R.color.goods_invalid_color));
            iv_cart.setImageResource(R.mipmap.goods_add_cart_icon_disable);
        }
        // The tip text changes only when a status exists. Otherwise it keeps whatever text it had
        // before.
        GoodsStatus statusModel = goods.getStatusModel();
        if (statusModel != null) {
            tv_goods_invalid_tips.setText("" + statusModel.getName());
        }
        // This is checked last, so the not-in-sale-time icon replaces both the enabled and the
        // disabled cart icon.
        if(goods.isNotInSaleTime()){
            iv_cart.setImageResource(R.mipmap.goods_add_cart_icon_quest);
        }
    }

    @Override
    public void onClick(View v) {
        // The cart icon and picture have their own callbacks, and any other id, including the row
        // itself, counts as an item click. With no listener set, every click is ignored.
        switch (v.getId()) {
            case R.id.iv_cart:
                if (listener != null) {
                    listener.onClickAddToCart(goods, iv_cart);
                }
                break;
            case R.id.iv_pic:
                if(listener != null){
                    listener.onClickImage(goods);
                }
                break;
            default:
                if(listener != null){
                    listener.onClickItem(goods);
                }
                break;
        }
    }

    public void setOnItemOperateListener(ItemOperateListener listener) {
        this.listener = listener;
    }

    /**
     * The three callbacks match the three click areas of a row. onClickAddToCart also receives the
     * cart ImageView, so the caller can work with that icon view.
     */
    public interface ItemOperateListener {

        public void onClickItem(BaseGoods goods);

        public void onClickAddToCart(BaseGoods goods, ImageView iv_cart);

        public void onClickImage(BaseGoods goods);
    }
}
