/*
 * Horizontal row of comment options taken from CommentTemplateManager's goods options, with one
 * GoodsCommentOptionItemView per option, each tagged with its option id. choseOption marks the
 * child whose tag matches the given option and unmarks the rest. Taps arrive through
 * onCommentOptionClick. In edit mode, a different option is looked up by id, marked and passed to
 * the OnOptionClick listener, while taps outside edit mode or on the current option do nothing.
 */
package com.peldadex.shell.ui.order.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.shell.bean.order.CommentOption;
import com.peldadex.shell.ui.order.CommentTemplateManager;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.List;

public class GoodsCommentOptionGroupView extends LinearLayout implements GoodsCommentOptionItemView.OnCommentOptionItemClick {

	private Context context;
	/**
	 * Currently marked option; its id is compared with tapped tags so that repeated taps are
	 * dropped.
	 */
	private CommentOption choseOption;
	public static final int CENTER_INDEX = 1;
	private OnOptionClick optionClick;
	private boolean editMode;
	private CommentTemplateManager manager;

	public GoodsCommentOptionGroupView(Context context) {
		this(context, null);
	}

	public GoodsCommentOptionGroupView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsCommentOptionGroupView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		manager = CommentTemplateManager.getInstance();
		setOrientation(HORIZONTAL);
		fillView();
	}

	private void fillView() {
		removeAllViews();
		List<CommentOption> commentOptionList = manager.getGoodsOptions();
		if (!CommonUtils.isEmpty(commentOptionList)) {
			for (int i = 0; i < commentOptionList.size(); i++) {
				CommentOption commentOption = commentOptionList.get(i);
				LinearLayout.LayoutParams layoutParams;
				GoodsCommentOptionItemView optionItemView = buildItemView(commentOption);
				// Only the item at index 1 gets full width with weight 1 and centred content, so
				// with three options it takes the space left over and the other two sit at the
				// ends.
				if (i == CENTER_INDEX) {
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.weight = 1;
					optionItemView.setGravity(Gravity.CENTER_HORIZONTAL);
				} else {
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				addView(optionItemView, layoutParams);
			}
		}
	}

	public GoodsCommentOptionItemView buildItemView(
			CommentOption commentOption) {
		GoodsCommentOptionItemView itemView = new GoodsCommentOptionItemView(context);
		itemView.initCommentOption(commentOption);
		itemView.setOnCommentOptionItemClick(this);
		// The tag holds the option id that choseOption matches against; clicks report the item's
		// root view, whose tag initCommentOption sets to the same id.
		itemView.setTag(commentOption.getId());
		return itemView;
	}

	public void setMode(boolean isEdit) {
		editMode = isEdit;
	}

	public void choseOption(CommentOption commentOption) {
		choseOption = commentOption;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// The cast holds because fillView adds only option item views.
			GoodsCommentOptionItemView item = (GoodsCommentOptionItemView) this
					.getChildAt(i);
			if (item != null) {
				String tag = (String) item.getTag();
				if (choseOption != null
						&& StringUtils.isSameString(tag, choseOption.getId())) {
					item.setChose(true);
				} else {
					item.setChose(false);
				}
			}
		}
	}

	@Override
	public void onCommentOptionClick(View v) {
		if (editMode) {
			String commentOptionId = (String) v.getTag();
			if (choseOption == null
					|| !StringUtils.isSameString(choseOption.getId(),
							commentOptionId)) {
				// The option is fetched again from the manager by the tapped id, not taken from
				// the view.
				CommentOption commentOption = manager
						.findGoodsOptionById(commentOptionId);
				choseOption(commentOption);
				if (optionClick != null) {
					optionClick.onOptionClick(commentOption);
				}
			}
		}
	}

	public void setOptionClick(OnOptionClick optionClick) {
		this.optionClick = optionClick;
	}

	public static interface OnOptionClick {
		void onOptionClick(CommentOption option);
	}

}
