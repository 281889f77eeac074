/*
 * Stacks one GoodsTagGroupView per tag group vertically, gathers the selected tags from every
 * group and passes each group's selection change on to one outside listener. setTagGroupList
 * builds the children and getSelectTagList casts them back, so every child must be a
 * GoodsTagGroupView.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldadex.shell.bean.goods.GoodsTag;
import com.peldadex.shell.bean.goods.GoodsTagGroup;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 商品标签分组列表，使用 @see #setTagGroupList 进行标签分组列表显示。可监听标签选择点击变化，获取标签选择结果
 *
 */
public class GoodsTagGroupListView extends LinearLayout implements GoodsTagGroupView.OnCheckStatusChangedListener {

	private OnCheckStatusChangedListener listener;

	public GoodsTagGroupListView(Context context) {
		this(context, null);
	}

	public GoodsTagGroupListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsTagGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	/** 设置商品标签分组列表 */
	public void setTagGroupList(List<GoodsTagGroup> tagGroupList) {
		// An empty or null list leaves the groups already on screen in place instead of clearing
		// them.
		if (!CommonUtils.isEmpty(tagGroupList)) {
			removeAllViews();
			for (GoodsTagGroup tagGroup : tagGroupList) {
				addView(getGroupView(tagGroup));
			}
		}
	}

	private GoodsTagGroupView getGroupView(GoodsTagGroup group) {
		GoodsTagGroupView item = new GoodsTagGroupView(getContext());
		item.setTagGroup(group);
		// The listener is attached after setTagGroup has run, so the repaint that setTagGroup does
		// for default selections is not passed on to this view's listener.
		item.setOnCheckStatusChangedListener(this);
		return item;
	}

	/** 获取所有选中标签 */
	public List<GoodsTag> getSelectTagList() {
		List<GoodsTag> result = new ArrayList<>();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			GoodsTagGroupView childAt = (GoodsTagGroupView) getChildAt(i);
			result.addAll(childAt.getSelectTagList());
		}
		// Each group keeps its selection in a hash set with no fixed order, so the combined list
		// is sorted by ascending tag id to give a stable order.
		Collections.sort(result, new Comparator<GoodsTag>() {

			@Override
			public int compare(GoodsTag o1, GoodsTag o2) {
				return o1.getId().compareTo(o2.getId());
			}
		});
		return result;
	}

	@Override
	public void onCheckStatusChanged() {
		if (listener != null) {
			listener.onCheckStatusChanged();
		}
	}

	public void setOnCheckStatusChangedListener(OnCheckStatusChangedListener listener) {
		this.listener = listener;
	}

	public interface OnCheckStatusChangedListener {

		void onCheckStatusChanged();
	}

}
