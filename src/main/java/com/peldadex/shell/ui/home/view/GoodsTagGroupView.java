/*
 * Shows one named group of tags as buttons that wrap in a FlexboxLayout, and tracks which tags are
 * selected by their index in the group's tag list. Call setTagGroup before any click or
 * getSelectTagList, because both read tagGroup. setTagGroup rebuilds the buttons, marks the tags
 * flagged as selected when the group has a default selection, and then repaints. Each click
 * changes the selected index set according to the group's single or multiple and default-selection
 * rules, repaints every button and notifies the listener.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.bean.goods.GoodsTagGroup;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsTagGroupView extends LinearLayout implements View.OnClickListener {

	private TextView			tv_group_name;
	private FlexboxLayout		fl_container;

	/**
	 * Holds the indexes, in tagGroup's tag list, of the selected tags. Each index is also stored
	 * as the button's view tag and matches its child position in fl_container.
	 */
	private Set<Integer>		selectPosition	= new HashSet<>();

	private GoodsTagGroup		tagGroup;

	private OnCheckStatusChangedListener listener;

	public GoodsTagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		initView(context);
	}

	public GoodsTagGroupView(Context context) {
		this(context, null);
	}

	public GoodsTagGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		inflate(context, R.layout.view_layout_goods_tag_group_view, this);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		fl_container = (FlexboxLayout) findViewById(R.id.fl_container);
	}

	/** 设置商品标签分组 */
	public void setTagGroup(GoodsTagGroup tagGroup) {
		this.tagGroup = tagGroup;
		tv_group_name.setText(tagGroup.getName());
		fl_container.removeAllViews();

		List<GoodsTag> tagList = tagGroup.getTagList();
		for (int i = 0; i < tagList.size(); i++) {
			fl_container.addView(newItemView(i));
		}

		// Repaints every button from selectPosition, so default-selected buttons also get the
		// highlight text color, not only the background set in newItemView.
		refrushItemStatus();
	}

	/** 获取所有选中标签 */
	public List<GoodsTag> getSelectTagList() {
		List<GoodsTag> result = new ArrayList<>();
		// The result follows the hash set's order, not the order of the tag list.
		for (Integer integer : selectPosition) {
			GoodsTag goodsTag = tagGroup.getTagList().get(integer);
			result.add(goodsTag);
		}
		return result;
	}

	private TextView newItemView(int index) {
		GoodsTag tag = tagGroup.getTagList().get(index);
		TextView item = new TextView(getContext());
		item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtils.dip2px(getContext(), 30)));
		item.setMinWidth(AndroidUtils.dip2px(getContext(), 75));
		item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		item.setTextColor(ResourceUtils.getColor(R.color.D1));
		item.setBackground(ResourceUtils.getDrawable(R.drawable.shape_goods_tag_normal_bg));
		// onClick reads this index back to find which tag was tapped.
		item.setTag(index);
		item.setPadding(AndroidUtils.dip2px(getContext(), 5), 0, AndroidUtils.dip2px(getContext(), 5), 0);
		item.setGravity(Gravity.CENTER);
		item.setText(tag.getName());
		item.setSingleLine(true);
		item.setEllipsize(TextUtils.TruncateAt.END);
		item.setOnClickListener(this);

		// 有默认选中时，选中已标记为选中的标签
		if (tagGroup.hasDefaultSelect() && tag.isSelected()) {
			selectPosition.add(index);
			item.setBackground(ResourceUtils.getDrawable(R.drawable.shape_goods_tag_select_bg));
		}
		return item;
	}

	private void refrushItemStatus() {
		int childCount = fl_container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView childAt = (TextView) fl_container.getChildAt(i);
			if (selectPosition.contains(i)) {
				childAt.setTextColor(ResourceUtils.getColor(R.color.primaryColor));
				childAt.setBackground(ResourceUtils.getDrawable(R.drawable.shape_goods_tag_select_bg));
			} else {
				childAt.setTextColor(ResourceUtils.getColor(R.color.D1));
				childAt.setBackground(ResourceUtils.getDrawable(R.drawable.shape_goods_tag_normal_bg));
			}
		}

		// Runs on every repaint, including the one at the end of setTagGroup when a listener is
		// already set.
		if (listener != null) {
			listener.onCheckStatusChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int index = (int) v.getTag();
		if (tagGroup.isMultipleSelect()) {
			// In multiple selection, taps toggle tags. For example, with {0,2} selected, a tap on
			// 2 leaves {0}; with a default selection, a tap on the only selected tag is ignored.
			if (tagGroup.hasDefaultSelect()) {
				// 当有默认值时，至少有一个标签保持选中，一旦有多个个选中标签时，点击已选择的标签时会取消选择
				if (selectPosition.contains(index)) {
					if (selectPosition.size() != 1) {
						// Set has no remove by position, so the boxed index is removed as an
						// element.
						selectPosition.remove(index);
					}
				} else {
					selectPosition.add(index);
				}
			} else {
				// Without a default selection, the last selected tag can be cleared, leaving
				// nothing selected.
				if (selectPosition.contains(index)) {
					selectPosition.remove(index);
				} else {
					selectPosition.add(index);
				}
			}
		} else {
			// With a default selection, tapping the tag already selected changes nothing, so
			// exactly one tag stays selected.
			if (tagGroup.hasDefaultSelect()) {
				// 当有默认值时，点击非选中标签时会选中点击项，并取消选中其它标签
				if (!selectPosition.contains(index)) {
					selectPosition.clear();
					selectPosition.add(index);
				}
			} else {
				// Tapping the selected tag clears the choice; tapping another replaces it. For
				// example, {1} followed by a tap on 3 gives {3}.
				if (selectPosition.contains(index)) {
					selectPosition.remove(index);
				} else {
					selectPosition.clear();
					selectPosition.add(index);
				}
			}
		}
		refrushItemStatus();
	}

	public void setOnCheckStatusChangedListener(OnCheckStatusChangedListener listener) {
		this.listener = listener;
	}

	public interface OnCheckStatusChangedListener {

		void onCheckStatusChanged();
	}

}
