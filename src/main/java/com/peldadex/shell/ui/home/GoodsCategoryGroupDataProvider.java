/*
 * Holds a two-level category list, made of groups with optional child lists, and maps category ids
 * to their group and child positions. initMap rebuilds positionMap from the data, storing
 * {groupIndex, -1} for a group and {groupIndex, childIndex} for a child. The constructor and
 * setData both call it. Position accessors throw IndexOutOfBoundsException for bad indexes, while
 * the id lookups return UNKNOW_INDEX when the data, the id or the map entry is missing.
 */
package com.peldadex.shell.ui.home;

import android.text.TextUtils;

import com.peldadex.shell.bean.goods.GoodsCategory;
import com.peldadex.shell.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCategoryGroupDataProvider {
	private List<GoodsCategory> mData;
	/**
	 * Keyed by category id; if an id repeats, the position written last wins.
	 */
	private Map<String, Integer[]> positionMap = new HashMap<String, Integer[]>();

	public static final int UNKNOW_INDEX = -1;

	public GoodsCategoryGroupDataProvider(List<GoodsCategory> mData) {
		// The constructor builds the id map, so lookups work before setData is called.
		this.mData = mData == null ? new ArrayList<GoodsCategory>() : mData;
		this.initMap();
	}

	public List<GoodsCategory> getData() {
		return mData;
	}

	public void setData(List<GoodsCategory> mData) {
		// The list is stored as given, not copied; a null or empty list makes initMap skip
		// clearing, so ids from the earlier data stay in positionMap.
		this.mData = mData;
		this.initMap();
	}

	/**
	 * 初始化分类id与坐标的map
	 */
	private void initMap() {
		if (!CommonUtils.isEmpty(mData)) {
			positionMap.clear();

			for (int i = 0; i < mData.size(); i++) {
				GoodsCategory group = mData.get(i);
				// E.g. group 0 with children a and b gives group→{0,-1}, a→{0,0}, b→{0,1}.
				positionMap.put(group.getId(), getPositionArray(i, UNKNOW_INDEX));

				if (group.hasChildCategory()) {
					List<GoodsCategory> childs = group.getChildList();

					for (int i2 = 0; i2 < childs.size(); i2++) {
						GoodsCategory category = childs.get(i2);
						positionMap.put(category.getId(), getPositionArray(i, i2));
					}
				}
			}
		}
	}

	private Integer[] getPositionArray(int group, int position) {
		return new Integer[] { group, position };
	}

	public GoodsCategory getGroupItem(int groupPosition) {
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {

			throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
		}

		return mData.get(groupPosition);
	}

	public GoodsCategory getChildItem(int groupPosition, int childPosition) {
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
		}

		GoodsCategory group = mData.get(groupPosition);
		List<GoodsCategory> childs = group.getChildList();

		if (childPosition < 0 || childPosition >= childs.size()) {
			throw new IndexOutOfBoundsException("childPosition = " + childPosition);
		}

		return childs.get(childPosition);
	}

	public int getGroupCount() {
		return mData == null ? 0 : mData.size();
	}

	public int getChildCount(int groupPosition) {
		GoodsCategory group = mData.get(groupPosition);
		List<GoodsCategory> childs = group.getChildList();

		// Returns 0 whenever hasChildCategory is false, whatever getChildList holds; groupPosition
		// is not range-checked here.
		return group.hasChildCategory() ? childs.size() : 0;
	}

	public void clear() {
		if (mData != null) {
			// This empties the caller's list as well, while positionMap is kept; the id lookups
			// still return UNKNOW_INDEX because they check mData first, but isGroup does not.
			mData.clear();
		}
	}

	public boolean isGroup(String pcId) {
		boolean isGroupCategory = false;
		if (positionMap.containsKey(pcId)) {
			Integer[] integers = positionMap.get(pcId);
			// Child ids and unknown ids both give false.
			isGroupCategory = (integers[1] == UNKNOW_INDEX);
		}

		return isGroupCategory;
	}

	/**
	 * 根据商品分类id获取在分组数据源中的 组position<br>
	 * 无法获取子分类在分组列表中的位置
	 * 
	 * @param pcId
	 *            商品分类id
	 */
	public int getGroupPositionByCategoryId(String pcId) {
		if (!CommonUtils.isEmpty(mData) && !TextUtils.isEmpty(pcId)) {
			// A child id yields its parent's group index.
			return (positionMap.containsKey(pcId) ? positionMap.get(pcId)[0] : UNKNOW_INDEX);
		}

		return UNKNOW_INDEX;
	}

	/**
	 * 根据商品分类id获取在分组数据源中的 child position<br>
	 * 如果返回-1表明该id无法获取在分组数据源中 childposition,如果需要获取group position
	 * 请调getGroupPositionByCategoryId
	 * 
	 * @param pcId
	 *            商品分类id
	 */
	public int getPositionByCategoryId(String pcId) {
		if (CommonUtils.isEmpty(mData) || TextUtils.isEmpty(pcId)) {
			return UNKNOW_INDEX;
		}

		// Group ids also return UNKNOW_INDEX, because their stored child index is -1.
		return (positionMap.containsKey(pcId) ? positionMap.get(pcId)[1] : UNKNOW_INDEX);
	}

	public String getDefaultSelectCategoryId() {
		if (CommonUtils.isEmpty(mData)) {
			return "";
		}

		for (int i = 0; i < mData.size(); i++) {
			GoodsCategory group = mData.get(i);
			// The search follows list order: a marked group wins over its own children, which are
			// checked only when the group is not marked; the empty string means nothing is marked.
			if (group.defaultSelect()) {
				return group.getId();
			} else if (group.hasChildCategory()) {
				List<GoodsCategory> childs = group.getChildList();
				for (GoodsCategory child : childs) {
					if (child.defaultSelect()) {
						return child.getId();
					}
				}
			}
		}

		return "";
	}

}
