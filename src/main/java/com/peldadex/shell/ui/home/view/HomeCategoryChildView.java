/*
 * Draws one second-level category row with a name, an optional tag label and a selection marker,
 * and reports a tap on the whole row together with the group and child positions last passed to
 * setPosition. The owner must call setPosition for every row it binds, because those stored values
 * are exactly what the listener receives.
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
 * @Description: 商品二级分类
 *
 */
public class HomeCategoryChildView extends RelativeLayout implements View.OnClickListener {

	private TextView			tv_name;
	private TextView			tv_tag;
	private View				view_select_status;
	private OnChildItemClickListener listener;

	/**
	 * Both positions stay 0 until setPosition is called.
	 */
	private int					groupPosition;
	private int					position;

	public HomeCategoryChildView(Context context) {
		this(context, null);
	}

	public HomeCategoryChildView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeCategoryChildView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_layout_home_category_child_item, this);
		view_select_status = findViewById(R.id.view_select_status);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tag = (TextView) findViewById(R.id.tv_tag);

		// The whole row, not only its text, takes the click.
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

	public void setCategorySelect(boolean select) {
		// The marker shows selection through its selected state, so its drawable decides how it
		// looks; the name switches between the primary color and D2.
		view_select_status.setSelected(select);
		if (select) {
			tv_name.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
		} else {
			tv_name.setTextColor(ResourceUtils.getColor(R.color.D2));
		}
	}

	public void setPosition(int groupPosition, int position) {
		this.groupPosition = groupPosition;
		this.position = position;
	}

	public void setOnGroupItemClickListener(OnChildItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onChildItemClick(groupPosition, position);
		}
	}

	public interface OnChildItemClickListener {

		void onChildItemClick(int groupPosition, int position);
	}
}
