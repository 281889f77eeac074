/*
 * Puts a four-image grid beside a goods count label in a horizontal row. The left and right
 * offsets come from XML attributes and are read first. They are then subtracted, along with the
 * count label width, from the screen width to size the grid, which overrides the grid's own
 * default sizing. setData passes the images on to the grid and formats the count into the label.
 */
package com.peldadex.shell.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.ImageInfo;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

/**
 * 商品四图 + 图片数量 控件
 */

public class GoodsFourImageGridView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private FourImageGridView gv_photos;
    private TextView tv_goods_count;

    private int leftOffset = 0; //自定义控件左间距
    private int rightOffset = 0; //自定义控件右间距

    public GoodsFourImageGridView(Context context) {
        this(context, null);
    }

    public GoodsFourImageGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsFourImageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GoodsFourImageGridView, defStyleAttr, 0);
        // Indexes 0 and 1 are the first and second attributes of the GoodsFourImageGridView
        // styleable, and each defaults to 0 px. They must be read before init, which uses them.
        leftOffset = array.getDimensionPixelSize(0, 0);
        rightOffset = array.getDimensionPixelSize(1, 0);
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        View view = inflate(context, R.layout.view_layout_goods_image_gridview, this);
        gv_photos = (FourImageGridView)view.findViewById(R.id.gv_photos);
        tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);

        //屏幕可用宽度
        int screemWidth = AndroidUtils.getScreenWidth();
        int goodsCountWidth = ResourceUtils.getDimensionPixelSize(R.dimen.goods_count_width);
        // For example, a 1080 px screen with 30 px offsets on both sides and a 120 px count label
        // leaves 900 px for the four images and their gaps.
        int availableWidth = screemWidth - leftOffset - rightOffset - goodsCountWidth;
        gv_photos.calculateWidth(availableWidth);
    }

    public void setData(List<ImageInfo> imageInfoList, String goodsCount) {
        gv_photos.setData(imageInfoList);
        tv_goods_count.setText(StringUtils.formatString(R.string.goods_count, goodsCount));
    }

    @Override
    public void onClick(View v) {

    }
}
