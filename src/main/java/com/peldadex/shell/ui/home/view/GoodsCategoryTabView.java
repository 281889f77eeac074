/*
 * Displays one category tab as a name with an optional tag badge. setCategoryInfo binds the text
 * and the badge visibility, and setTabSelect switches the name colour between the primary colour
 * and D1.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.CategoryTag;
import com.peldadex.shell.bean.goods.GoodsCategory;

public class GoodsCategoryTabView extends LinearLayout {
    private TextView tv_name;
    private TextView tv_tag;

    public GoodsCategoryTabView(Context context) {
        this(context, null);
    }

    public GoodsCategoryTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCategoryTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_goods_category_tab_item, this);

        tv_name = findViewById(R.id.tv_name);
        tv_tag = findViewById(R.id.tv_tag);
    }

    /**
     * A null category leaves the view unchanged. A null CategoryTag leaves the tag view's previous
     * text and visibility untouched.
     */
    public void setCategoryInfo(GoodsCategory categoryInfo) {
        if (categoryInfo != null) {
            tv_name.setText(categoryInfo.getName());
            CategoryTag categoryTag = categoryInfo.getCategoryTag();
            if (categoryTag != null) {
                // The badge is hidden when the tag is switched off or its text is empty, and
                // clearing the text avoids showing a stale value.
                if (!categoryTag.show() || TextUtils.isEmpty(categoryTag.getTag())) {
                    tv_tag.setVisibility(GONE);
                    tv_tag.setText("");
                } else {
                    tv_tag.setVisibility(VISIBLE);
                    tv_tag.setText("" + categoryTag.getTag());
                }
            }
        }
    }

    /**
     * Only the name colour changes; the tag badge is not affected by selection.
     */
    public void setTabSelect(boolean select) {
        if (select) {
            tv_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
        } else {
            tv_name.setTextColor(ResourceUtils.getColor(R.color.D1));
        }
    }
}
