/*
 * A dialog for choosing the tags of one goods item, showing its image, its name and a price that
 * rises with the markups of the selected tags. setGoodsTag stores the goods, fills the views and
 * passes the tag groups to GoodsTagGroupListView. Each selection change calls
 * onCheckStatusChanged, which sums the selected tags' raise values and refreshes the price.
 * Confirm hands the goods and the current selection to the ClickListener, and close dismisses. The
 * price code reads the goods field, so setGoodsTag must come before any selection change.
 */
package com.peldadex.shell.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.BaseGoods;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>选择商品标签 dialog</p>
 */
public class SelectGoodsTagDialog<T extends BaseGoods> extends Dialog implements View.OnClickListener, GoodsTagGroupListView.OnCheckStatusChangedListener {

    private ImageView            iv_close;

    private ImageView            iv_image;

    private GoodsTagGroupListView layout_tag_group;

    private TextView             tv_confirm;

    private TextView             tv_goods_name;

    private TextView             tv_goods_price;

    /**
     * Set by setGoodsTag and read by inflateInfo, setPrice and the confirm click.
     */
    private T                    goods;

    private ClickListener   clickListener;

    public SelectGoodsTagDialog(Context context) {
        this(context, R.style.dialog);
    }

    public SelectGoodsTagDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            decorView.getMeasuredHeight();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
            // The window gets a fixed size whatever the content: a 1080×2000 screen gives
            // 864×1200.
            lp.height = (int) (AndroidUtils.getScreenHeight() * 0.6);
            window.setAttributes(lp);
        }
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_select_goods_tag, null);
        iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tv_goods_name = (TextView) contentView.findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) contentView.findViewById(R.id.tv_goods_price);
        layout_tag_group = (GoodsTagGroupListView) contentView.findViewById(R.id.layout_tag_group);
        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        layout_tag_group.setOnCheckStatusChangedListener(this);
        setContentView(contentView);
    }

    /**
     * 更新信息
     */
    private void inflateInfo() {
        DefaultGlideLoader.loadListGoodsImage(getContext(), goods.getDefaultImage(), iv_image);
        tv_goods_name.setText("" + goods.getName());
        // An empty markup shows the plain sale price before any tag is selected.
        setPrice("");
        layout_tag_group.setTagGroupList(goods.getTagGroupList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (clickListener != null) {
                    // The selection is read at click time, so it reflects the latest checks.
                    clickListener.onClickConfirm(this, goods, layout_tag_group.getSelectTagList());
                }
                break;

        }
    }

    /**
     * goods must be non-null, because inflateInfo dereferences it at once.
     */
    public SelectGoodsTagDialog setGoodsTag(T goods) {
        this.goods = goods;
        inflateInfo();
        return this;
    }

    public SelectGoodsTagDialog setClickListener(ClickListener testDialogListener) {
        this.clickListener = testDialogListener;
        return this;
    }

    @Override
    public void onCheckStatusChanged() {
        // An empty selection and a markup sum of zero both fall back to the plain sale price.
        List<GoodsTag> selectTagList = layout_tag_group.getSelectTagList();
        if(CommonUtils.isEmpty(selectTagList)){
            setPrice("");
        }
        else{
            String tagAdd = caculateTagAdd(selectTagList);
            if(TextUtils.isEmpty(tagAdd)){
                setPrice("");
            }
            else{
                setPrice(tagAdd);
            }
        }
    }

    /**
     * Adds up the raise strings of the tags and skips empty ones; a non-numeric raise makes the
     * BigDecimal constructor throw. For example, "1.5" and "2" give "3.5", while "1" and "-1" sum
     * to zero and give null.
     */
    private String caculateTagAdd(List<GoodsTag> list){
        BigDecimal result = new BigDecimal(0);
        for (GoodsTag obj : list) {
            String raise = obj.getRaise();
            if(!TextUtils.isEmpty(raise)){
                result = result.add(new BigDecimal(raise));
            }
        }
        // toPlainString avoids exponent notation, so setPrice can parse the result back into a
        // BigDecimal.
        return result.compareTo(BigDecimal.ZERO) == 0 ? null : result.toPlainString();
    }

    /**
     * add is either empty/null or a decimal string that is added to the sale price. For example, a
     * sale price of "10" with add "3.5" is formatted from "13.5".
     */
    private void setPrice(String add){
        if (TextUtils.isEmpty(add)) {
            tv_goods_price.setText(StringUtils.getMoneyFormatString(goods.getPriceModel().getSalePrice(), 20, 13));
        }
        else {
            BigDecimal addPrice = new BigDecimal(add);
            BigDecimal goodsPrice = new BigDecimal(goods.getPriceModel().getSalePrice()).add(addPrice);
            tv_goods_price.setText(StringUtils.getMoneyFormatString(goodsPrice.toPlainString(), 20, 13));
        }
    }

    /**
     * Generic over the goods type, so onClickConfirm receives the same goods the dialog was given.
     */
    public interface ClickListener<T extends BaseGoods> {

        public void onClickConfirm(Dialog dialog, T goods, List<GoodsTag> list);
    }
}
