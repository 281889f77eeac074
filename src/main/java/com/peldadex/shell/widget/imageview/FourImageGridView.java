/*
 * Lays out up to four square product images in a single row inside an inflated layout, and sizes
 * each square from the width it is given. At construction the side length comes from the screen
 * width minus the page margins. calculateWidth can be called again with another width, and it must
 * run before setData for the new size to apply. setData hides the whole view for an empty list;
 * otherwise it loads the first four images through the Glide loader and hides the spare slots.
 */
package com.peldadex.shell.widget.imageview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.common.ImageInfo;
import com.peldadex.shell.external.glide.DefaultGlideLoader;
import com.peldadex.shell.utils.CommonUtils;

import java.util.List;

/**
 * 商品四图展示
 */

public class FourImageGridView extends LinearLayout implements View.OnClickListener {

    /**
     * This is also the number of image slots that setData expects as the first children of the
     * rootView layout.
     */
    public static final int IMAGE_MAX_COUNT = 4;

    private Context context;
    /**
     * init replaces this with the column space dimension, so the literal value only holds before
     * that.
     */
    private int gridSpacing = 16;
    private int gridWidth;
    private int gridHeight;
    private List<ImageInfo> imageInfos;
    private ViewGroup rootView;

    public FourImageGridView(Context context) {
        this(context, null);
    }

    public FourImageGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourImageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_layout_four_image_gridview, this);
        rootView = (ViewGroup) findViewById(R.id.rootView);
        gridSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.image_column_space);
        //屏幕可用宽度
        int screemWidth = AndroidUtils.getScreenWidth();
        //两侧的间距
        int sideSpace = ResourceUtils.getDimensionPixelSize(R.dimen.general_page_margin_side_size);
        int availableWidth = screemWidth - sideSpace * 2;
        calculateWidth(availableWidth);
    }

    /**
     * The parameter is the total row width, not the width of one cell. Four cells leave three
     * gaps, and the rest is split evenly with integer division. For example, 1000 px with 16 px
     * spacing gives 48 px of gaps and (1000 - 48) / 4 = 238 px per square.
     */
    public void calculateWidth(int gridWidth) {
        //总间距 = 布局间隙尺寸
        int gridAllSpacing = gridSpacing * (IMAGE_MAX_COUNT - 1);
        //控件宽度
        int imageWidthHeight = (gridWidth - gridAllSpacing) / IMAGE_MAX_COUNT;
        //设置正方形实现 gridWidth = gridHeight
        setGridWidth(imageWidthHeight);
        setGridHeight(imageWidthHeight);
    }

    public void setData(List<ImageInfo> imageInfoList) {
        imageInfos = imageInfoList;
        if (CommonUtils.isEmpty(imageInfoList)) setVisibility(View.GONE);
        else {
            setVisibility(View.VISIBLE);
            final int count = imageInfoList.size();
            // Every slot is resized on each call, even the ones that end up hidden.
            for (int i = 0; i < IMAGE_MAX_COUNT; i++) {
                ImageView child = (ImageView) rootView.getChildAt(i);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.width = gridWidth;
                params.height = gridHeight;
                child.setLayoutParams(params);
                // Stores the slot index on the child, under the child's own view id.
                child.setTag(child.getId(), i);
                if (i < count) {
                    ImageInfo imageInfo = imageInfoList.get(i);
                    child.setVisibility(View.VISIBLE);
                    displayImage(imageInfo, child);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so two images still
                    // fill only the first half of the row.
                    child.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void displayImage(ImageInfo imageInfo, ImageView child) {
        DefaultGlideLoader.loadListGoodsImage(getContext(), imageInfo.getUrl(), child);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
        }
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public int getGridHeight() { return gridHeight;}

    public int getGridWidth() { return gridWidth;}
}
