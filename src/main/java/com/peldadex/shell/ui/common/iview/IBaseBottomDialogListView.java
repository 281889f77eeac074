package com.peldadex.shell.ui.common.iview;

import com.peldadex.shell.ui.base.BaseLoadView;

import java.util.List;

/**
 * View contract for a bottom list dialog; renderData takes what getDatas returns.
 */
public interface IBaseBottomDialogListView<E> extends BaseLoadView {

	/**
	 * @desc 获取标题
	 * @return 当前列表的标题
	 */
	String getTitle();

	/**
	 * @desc 加载数据完成后渲染数据
	 * @param datas 数据源
	 */
	void renderData(List<E> datas);

	/**
	 * @desc 提供数据
	 * @return 列表的数据
	 */
	List<E> getDatas();

}
