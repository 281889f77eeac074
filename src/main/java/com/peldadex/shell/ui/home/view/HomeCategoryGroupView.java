/*
 * Draws one first-level category row with a name, an optional tag label and a selection marker,
 * and reports taps with the position last passed to setPosition. The row's look changes only when
 * the owner calls setGroupSelect; a tap alone does not restyle it.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.CategoryTag;
import com.peldadex.shell.bean.goods.GoodsCategory;

/**
 * @Description: 商品一级分类
 *
 */
public class HomeCategoryGroupView extends RelativeLayout implements View.OnClickListener {

	private TextView			tv_name;
	private TextView			tv_tag;
	private View				view_select_status;
	private OnGroupItemClickListener listener;
	/**
	 * Stays 0 until setPosition is called.
	 */
	private int					position;

	public HomeCategoryGroupView(Context context) {
		this(context, null);
	}

	public HomeCategoryGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeCategoryGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Sets full-width, content-height layout params, so the row spans its parent even when it
		// is added without params of its own.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_layout_home_category_group_item, this);
		view_select_status = findViewById(R.id.view_select_status);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tag = (TextView) findViewById(R.id.tv_tag);

		setOnClickListener(this);
	}

	public void setCategoryInfo(GoodsCategory category) {
		// A null category changes nothing, and a null category tag leaves the tag label's
		// visibility and text as they were.
		if (category != null) {
			tv_name.setText(category.getName());
			CategoryTag categoryTag = category.getCategoryTag();
			if (categoryTag != null) {
				if (!TextUtils.isEmpty(categoryTag.getTag())) {
					tv_tag.setVisibility(View.VISIBLE);
					tv_tag.setText(categoryTag.getTag() + "");
				} else {
					tv_tag.setVisibility(View.GONE);
					tv_tag.setText("");
				}
			}
		}
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * When selected, the name is primary-colored and fake-bold and the marker is visible;
	 * otherwise the name is D2 at normal weight and the marker is GONE. Unlike the second-level
	 * row, the marker here is shown or hidden rather than switched by its selected state.
	 */
	public void setGroupSelect(boolean select) {
		if (select) {
			tv_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
			view_select_status.setVisibility(View.VISIBLE);
			tv_name.getPaint().setFakeBoldText(true);
		} else {
			tv_name.setTextColor(ResourceUtils.getColor(R.color.D2));
			view_select_status.setVisibility(View.GONE);
			tv_name.getPaint().setFakeBoldText(false);
		}
	}

	public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onGroupItemClick(position);
		}
	}

	public interface OnGroupItemClickListener {

		void onGroupItemClick(int position);
	}
}
